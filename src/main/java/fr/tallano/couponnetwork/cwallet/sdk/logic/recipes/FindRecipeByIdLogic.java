/*
 * Fetches one recipe by id for a retailer and caches its details. On success the recipe is stamped
 * with the requested id, saved through `StorageRecipesDetailsService`, and passed to the listener.
 * On any failure the stored details for that id are loaded and sent with the exception. On the
 * failure paths the listener is only called when it is non-null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.recipes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.recipes.listeners.FindRecipeByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipe;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.FindRecipeByIdService;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.StorageRecipesDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.listeners.FindRecipeByIdServiceListener;

import java.util.ArrayList;

public class FindRecipeByIdLogic extends CwalletLogic implements FindRecipeByIdServiceListener {

    private FindRecipeByIdListener mListener;
    private String mRecipeId;
    private String mRetailerId;

    public FindRecipeByIdLogic(Context pContext,
                               String pRecipeId, String pRetailerId, FindRecipeByIdListener pListener) {
        super(pContext);
        mListener = pListener;
        mRetailerId = pRetailerId;
        mRecipeId = pRecipeId;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // A failing base run returns silently, with no callback to the listener.
            return;
        }

        new FindRecipeByIdService(mContext, mRecipeId, mRetailerId, this).run();
    }

    @Override
    public void response(Recipe pRecipe) {
        try {
            // The recipe is given the requested id before saving, so its stored copy sits under
            // the same `mRecipeId` that the failure paths later use to load it.
            pRecipe.setRecipeId(mRecipeId);

            StorageRecipesDetailsService.saveRecipeDetails(mContext, pRecipe);

            // The listener is told only after the save, so a save error turns this call into a
            // failure callback.
            mListener.onFindRecipeByIdSucceed(pRecipe);
        } catch (Exception ex) {
            ex.printStackTrace();

            if (mListener != null)  {

                // Falls back to the received recipe if the stored one cannot be loaded
                Recipe lRecipe = pRecipe;

                try {
                    // The stored copy is preferred over the received recipe when it loads.
                    lRecipe = StorageRecipesDetailsService.loadRecipeDetails(mContext, mRecipeId);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                mListener.onFindRecipeByIdFailed(lRecipe, new CWalletException(ex));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> pExceptions) {
        if (mListener != null)  {
            // Starting from null means a failed load reaches the listener as a null recipe with
            // the service error.
            Recipe lRecipe = null;

            try {
                lRecipe = StorageRecipesDetailsService.loadRecipeDetails(mContext, mRecipeId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the first of the service's exceptions is reported.
            mListener.onFindRecipeByIdFailed(lRecipe, pExceptions.get(0));
        }
    }
}
