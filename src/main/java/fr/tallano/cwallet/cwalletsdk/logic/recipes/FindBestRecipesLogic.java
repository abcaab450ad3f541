/*
 * Fetches a retailer's best recipes through a service, stores them locally, and passes them to a
 * listener. run checks the base-class precondition, then starts the service with this object as
 * its callback. If the service fails, the last stored recipes are handed to the listener with the
 * first error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.recipes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.recipes.listeners.FindBestRecipesListener;
import fr.tallano.cwallet.cwalletsdk.model.Recipes;
import fr.tallano.cwallet.cwalletsdk.service.recipes.FindBestRecipesService;
import fr.tallano.cwallet.cwalletsdk.service.recipes.StorageBestRecipesService;
import fr.tallano.cwallet.cwalletsdk.service.recipes.listeners.FindBestRecipesServiceListener;

import java.util.ArrayList;

public class FindBestRecipesLogic extends CwalletLogic implements FindBestRecipesServiceListener {

    private String mRetailerId;

    private FindBestRecipesListener mListener;

    public FindBestRecipesLogic(Context context, String retailerId, FindBestRecipesListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            // If the base-class run throws, the method returns silently, with no service call and
            // no listener callback.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindBestRecipesService service = new FindBestRecipesService(mContext, mRetailerId, this);
        service.run();
    }

    @Override
    public void response(Recipes recipes) {
        try {
            // Saving happens before the success callback. An exception from the save, or from the
            // success callback itself, leads to onFindBestRecipesFailed with the freshly fetched
            // recipes.
            StorageBestRecipesService.save(mContext, recipes);
            mListener.onFindBestRecipesSucceed(recipes);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFindBestRecipesFailed(recipes, new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> e) {
        // Falls back on the stored copy. Only the first error is passed on, so the list must hold
        // at least one element, or get(0) throws.
        Recipes recipes = StorageBestRecipesService.load(mContext);
        mListener.onFindBestRecipesFailed(recipes, e.get(0));
    }
}
