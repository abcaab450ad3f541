/*
 * Fetches a retailer's recipe list with one GET to recipes and hands it to the listener as a
 * Recipes collection. run sends the retailer id with a fixed page size, and requestSucceed wraps
 * each element of the reply's items array in a Recipe. Exceptions thrown while issuing the call
 * reach onServiceFailed as one CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.recipes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipe;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipes;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.listeners.FindBestRecipesServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindBestRecipesService extends CWalletService<FindBestRecipesServiceListener> {
	private String mRetailerId;
	/**
	 * Class Constructor.
	 *
	 * @param context the application context
	 * @param retailerId the retailer id
	 * @param listener the service listener
	 */
	public FindBestRecipesService(Context context, String retailerId, FindBestRecipesServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			// Under Android's org.json, putting a null retailer id removes the key, so it is then
			// simply not sent.
			params.put("retailer_id", mRetailerId);
			// Asks for page 1 at 1000 per page, so one call covers up to 1000 recipes and later
			// pages are never requested.
			params.put("per_page", 1000);
			params.put("page", 1);

			callService("recipes", HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> errors = new ArrayList<>();
			errors.add(new CWalletException(e));
			mListener.onServiceFailed(errors);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// Creating result list
		Recipes recipes = new Recipes();

		JSONObject mainData = (JSONObject) response;

        // The reply must hold an items array, because optJSONArray yields null otherwise and the
        // length call below would throw.
        JSONArray offerItems = mainData.optJSONArray("items");

        for (int i = 0; i < offerItems.length(); ++i) {
            JSONObject recipeJS = offerItems.optJSONObject(i);
            recipes.add(new Recipe(recipeJS));
        }

        mListener.response(recipes);
	}
}
