/*
 * Fetches the best recipes for a retailer and keeps a stored copy. A successful response is saved
 * through `StorageBestRecipesService` before the listener is told. A service failure loads the
 * last stored recipes and passes them to the listener with the error, so the caller still gets
 * data to show.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.recipes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.recipes.listeners.FindBestRecipesListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipes;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.FindBestRecipesService;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.StorageBestRecipesService;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.listeners.FindBestRecipesServiceListener;

import java.util.ArrayList;

public class FindBestRecipesLogic extends CwalletLogic implements FindBestRecipesServiceListener {

    private FindBestRecipesListener mListener;
    private String mRetailerId;

    public FindBestRecipesLogic(Context pContext, String pRetailerId, FindBestRecipesListener pListener) {
        super(pContext);
        mListener = pListener;
        mRetailerId = pRetailerId;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // A failing base run returns silently, so the listener gets no callback in that case.
            return;
        }

        new FindBestRecipesService(mContext, mRetailerId, this).run();
    }

    @Override
    public void response(Recipes pRecipes) {
        try {
            // Saving comes first, so if saving throws, the listener gets a failure carrying the
            // freshly received recipes instead of a success.
            StorageBestRecipesService.save(mContext, pRecipes);

            mListener.onFindBestRecipesSucceed(pRecipes);
        } catch (Exception ex) {
            ex.printStackTrace();
            mListener.onFindBestRecipesFailed(pRecipes, new CWalletException(ex));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> pExceptions) {
        // The stored copy is whatever the last successful response saved, and it is handed over
        // alongside the first service exception.
        Recipes lRecipes = StorageBestRecipesService.load(mContext);

        mListener.onFindBestRecipesFailed(lRecipes, pExceptions.get(0));
    }
}
