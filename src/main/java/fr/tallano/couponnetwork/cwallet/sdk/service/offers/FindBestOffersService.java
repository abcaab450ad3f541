/*
 * Fetches a short list of best offers from the offers endpoint with a GET, marked by is_best and
 * limited to six per page. The list goes to a FindBestOffersServiceListener. requestSucceed builds
 * one Offer per element of the reply's items array.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindBestOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindBestOffersService extends CWalletService<FindBestOffersServiceListener> {

	private String mRetailerId;

	public FindBestOffersService(Context context, String retailerId, FindBestOffersServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject object = new JSONObject();
			int customerId = AuthenticationManager.with(getContext()).getCustomerId();
			// member_id is included only for a customer id other than -1.
			if (customerId != -1) {
				object.put("member_id", customerId);
			}
			// Retailer "0" means no retailer filter. A null retailer id throws here, and the catch
			// reports it through onServiceFailed.
			if (!mRetailerId.equals("0")) {
				object.put("retailer_id", mRetailerId);
			}
			object.put("is_best", true);
			// At most six results come back, from a single request.
			object.put("per_page", Integer.valueOf(6));

			callService("offers", HTTPCaller.HTTPMethod.GET, object);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}

	}

	@Override
	public void requestSucceed(Object result) {
		Offers offers = new Offers();
		// The reply is parsed as in the full offer list: the items array of the reply object, read
		// in order.
		JSONArray offersJson = ((JSONObject) result).optJSONArray("items");

		JSONObject object;
		for (int i = 0; i < offersJson.length(); i++) {
			object = offersJson.optJSONObject(i);
			offers.add(new Offer(object));
		}
		mListener.response(offers);

	}

}
