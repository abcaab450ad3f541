/*
 * Fetches one recipe by id for a retailer, stamps it with the requested id, stores its details,
 * and reports to a listener. On any failure it tries the stored details for that id and passes
 * them, possibly null, with the error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.recipes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.recipes.listeners.FindRecipeByIdListener;
import fr.tallano.cwallet.cwalletsdk.model.Recipe;
import fr.tallano.cwallet.cwalletsdk.service.recipes.FindRecipeByIdService;
import fr.tallano.cwallet.cwalletsdk.service.recipes.StorageRecipesDetailsService;
import fr.tallano.cwallet.cwalletsdk.service.recipes.listeners.FindRecipeByIdServiceListener;

import java.util.ArrayList;

public class FindRecipeByIdLogic extends CwalletLogic implements FindRecipeByIdServiceListener {

    private String mRecipeId;
    private String mRetailerId;

    private FindRecipeByIdListener mListener;

    public FindRecipeByIdLogic(Context context, String recipeId, String retailerId,FindRecipeByIdListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mRecipeId = recipeId;
    }

    @Override
    public void run() {
        try {
            // A throwing base-class check ends the call silently, with no callback.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindRecipeByIdService service = new FindRecipeByIdService(mContext, mRecipeId, mRetailerId, this);
        service.run();
    }

    @Override
    public void response(Recipe recipe) {
        try {
            // The requested id is written onto the result before saving and returning, so both
            // carry the id the caller asked for. If the response recipe is null, this line throws,
            // and the catch path reports whatever storage holds.
            recipe.setRecipeId(mRecipeId);
            StorageRecipesDetailsService.saveRecipeDetails(mContext, recipe);
            mListener.onFindRecipeByIdSucceed(recipe);
        } catch (Exception e) {
            e.printStackTrace();
            if(mListener != null) {
                try {
                    // If loading from storage throws, recipe keeps its incoming value, so the
                    // failure callback still gets the fetched recipe.
                    recipe = StorageRecipesDetailsService.loadRecipeDetails(mContext, mRecipeId);
                }catch (Exception e1){
                    e1.printStackTrace();
                }
                mListener.onFindRecipeByIdFailed(recipe, new CWalletException(e));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> e) {
        if(mListener != null) {
            // Starts as null so that a failed storage load still reaches the listener, with a null
            // recipe and the first service error.
            Recipe recipe = null;
            try {
                recipe = StorageRecipesDetailsService.loadRecipeDetails(mContext, mRecipeId);
            }catch (Exception e1){
                e1.printStackTrace();
            }
            mListener.onFindRecipeByIdFailed(recipe, e.get(0));
        }
    }
}
