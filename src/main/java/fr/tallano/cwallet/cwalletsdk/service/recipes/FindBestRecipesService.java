/*
 * Loads the recipes of one retailer in a single GET on recipes and delivers them as a Recipes
 * collection. run sends retailer_id with page 1 and a page size of 1000. requestSucceed reads the
 * items array of the JSON response and builds one Recipe per element, in array order. Exceptions
 * while starting the request go to onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.recipes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Recipe;
import fr.tallano.cwallet.cwalletsdk.model.Recipes;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.recipes.listeners.FindBestRecipesServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Find Best Recipes from Retailer
 */
public class FindBestRecipesService extends CWalletService<FindBestRecipesServiceListener> {

    private String mRetailerId;

    /**
     * Create the service
     * @param context
     * @param retailerId
     * @param listener
     */
    public FindBestRecipesService(Context context, String retailerId, FindBestRecipesServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();

            params.put("retailer_id", mRetailerId);
            // One page of up to 1000 is requested and no further pages are fetched, so recipes
            // beyond the first 1000 are not delivered.
            params.put("per_page", 1000);
            params.put("page", 1);
            callService("recipes", HTTPCaller.HTTPMethod.GET, params);
        } catch (Exception ex) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(ex));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        Recipes recipes = new Recipes();
        JSONObject jsonResponse = (JSONObject)response;

        JSONArray items = jsonResponse.optJSONArray("items");
        // Each element is read with optJSONObject and passed to the Recipe constructor in turn, so
        // the collection keeps the server's ordering.
        for (int index = 0; index < items.length(); index++) {
            JSONObject jsonRecipe = items.optJSONObject(index);
            Recipe recipe = new Recipe(jsonRecipe);

            recipes.add(recipe);
        }

        // When items is empty the listener still gets a collection, an empty Recipes.
        mListener.response(recipes);
    }
}
