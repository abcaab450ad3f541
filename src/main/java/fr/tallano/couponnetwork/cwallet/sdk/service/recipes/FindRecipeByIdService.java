/*
 * Fetches one recipe by id with a GET to recipes/<id>, passing the retailer id and, for a
 * signed-in user, the member id as parameters. It then turns the JSON object reply into a Recipe
 * for the listener. Exceptions thrown while building or issuing the call go to onServiceFailed as
 * a one-element list instead of propagating.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.recipes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipe;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.recipes.listeners.FindRecipeByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindRecipeByIdService extends CWalletService<FindRecipeByIdServiceListener> {
	private String mRetailerId;
	private String mRecipeId;
	/**
	 * Class Constructor.
	 *
	 * @param context the application context
	 * @param recipeId the recipe id to retrieve
	 * @param retailerId the retailer id
	 * @param listener the service listener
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
			// Under org.json a null retailer id removes the key, so it is then simply not sent.
			params.put("retailer_id", mRetailerId);
			// The member id is added only when authenticated, so anonymous requests fetch the
			// recipe without it.
			if (AuthenticationManager.with(getContext()).isAuthenticated()) {
				params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
			}

			callService("recipes/" + mRecipeId, HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> errors = new ArrayList<>();
			errors.add(new CWalletException(e));
			mListener.onServiceFailed(errors);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		Recipe recipe = new Recipe((JSONObject)response);

		mListener.response(recipe);
	}
}
