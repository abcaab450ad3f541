/*
 * Loads the mobile spotlights, optionally narrowed to one retailer, and delivers them as a
 * Spotlights collection to a FindSpotlightsServiceListener. run builds GET parameters from the
 * retailer id, the login state held by AuthenticationManager and a fixed with_retailers flag.
 * requestSucceed turns each element of the JSON array reply into a Spotlight. Exceptions raised
 * while building or starting the request go to onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.spotlights;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlight;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.listeners.FindSpotlightsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindSpotlightsService extends CWalletService<FindSpotlightsServiceListener>  {

	private String mRetailerId;

	/**
	 * Gets all {@link Spotlights}.
	 * @param context the current context
	 * @param retailerId the retailer id, "0" to send no retailer filter
	 * @param listener the service listener
	 */
	public FindSpotlightsService(Context context, String retailerId, FindSpotlightsServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
	}

	public void run() {
		try {
			JSONObject params = new JSONObject();

			// "0" means no retailer filter, so retailer_id is left out rather than sent. A null
			// retailer id makes equals throw, and that exception is caught below as a service
			// failure.
			if (!mRetailerId.equals("0")) {
				params.put("retailer_id", mRetailerId);
			}

			// If the consumer is well authenticated, it's send along with the request
			if (AuthenticationManager.with(getContext()).isAuthenticated()) {
				params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
			}

			params.put("with_retailers", true);

			callService("spotlights/mobile", HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}
	@Override
	public void requestSucceed(Object response) {
		Spotlights spotlights = new Spotlights();
		JSONArray jsonSpotlights = (JSONArray) response;
		for (int i = 0; i < jsonSpotlights.length(); i++) {
			// optJSONObject yields null for an element that is not an object, and that null is
			// still handed to the Spotlight constructor.
			JSONObject jsonObject = jsonSpotlights.optJSONObject(i);
			Spotlight spotlight = new Spotlight(jsonObject);

			spotlights.add(spotlight);
		}

		mListener.response(spotlights);
	}
}
