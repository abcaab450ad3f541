/*
 * Fetches one recipe with a GET on recipes/ plus the recipe id and hands it to the listener as a
 * Recipe. run sends the retailer id and, for a signed-in user, the customer id as parameters.
 * requestSucceed converts the JSON object response. Exceptions while preparing or starting the
 * call are reported through onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.recipes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Recipe;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.recipes.listeners.FindRecipeByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Find a recipe by Id
 */
public class FindRecipeByIdService extends CWalletService<FindRecipeByIdServiceListener> {

    private String mRecipeId;
    private String mRetailerId;

    /**
     * Create the Find Recipe by ID service
     * @param context
     * @param recipeId
     * @param retailerId
     * @param listener
     */
    public FindRecipeByIdService(Context context, String recipeId, String retailerId, FindRecipeByIdServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
        mRecipeId = recipeId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();

            // retailer_id is put unconditionally; org.json's put with a null value removes the key
            // instead of storing null.
            params.put("retailer_id", mRetailerId);
            // member_id is added only for an authenticated user, so anonymous requests omit it.
            if(AuthenticationManager.with(this.getContext()).isAuthenticated()) {
                params.put("member_id", AuthenticationManager.with(this.getContext()).getCustomerId());
            }
            // The recipe id is appended to the path, e.g. id "42" requests recipes/42.
            callService("recipes/" + mRecipeId, HTTPCaller.HTTPMethod.GET, params);
        } catch (Exception ex) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(ex));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        // The cast assumes a JSON object body; any other response type would throw
        // ClassCastException here.
        mListener.response(new Recipe((JSONObject)response));
    }
}
