/*
 * Fetches the member's whole basket with a GET to members/{customer id}/basket. It reduces the
 * reply to the distinct retailer ids it contains, in first-seen order. That list is passed to
 * onGetAllRetailersBasketServiceSucceeded.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.GetAllRetailersBasketServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllRetailersBasketService extends CWalletService<GetAllRetailersBasketServiceListener> {

	public GetAllRetailersBasketService(Context context, GetAllRetailersBasketServiceListener listener) {
		super(context, listener);
	}

	@Override
	public void requestSucceed(Object response) {
		// A reply that is not a JSON array produces no listener call at all.
		if (response instanceof JSONArray) {
			final List<String> retailersId = new ArrayList<String>();
			final JSONArray jsonArray = (JSONArray) response;

			// add all retailers id
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject offerJson = jsonArray.optJSONObject(i);
				// optString yields an empty string when the key is missing, so such items collapse
				// into one empty id. Example: items with ids A, B, A give [A, B].
				String retailerId = offerJson.optString("retailer_id");
				if (!retailersId.contains(retailerId)) {
					retailersId.add(retailerId);
				}

			}

			mListener.onGetAllRetailersBasketServiceSucceeded(retailersId);
		}
	}

	@Override
	public void run() {
		try {
			// An empty but non-null object still goes through the query builder, so the URL
			// carries only va and pf.
			JSONObject params = new JSONObject();
			// The customer id comes from CwalletFrSDK's account info, not AuthenticationManager.
			String url = "members/" + CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId() + "/basket";

			callService(url, HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

			arrExceptions.add(new CWalletException(e));
			mListener.onServiceFailed(arrExceptions);
		}
	}
}
