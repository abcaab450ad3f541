/*
 * Fetches every holder of the logged-in member with a GET on members/{customerId}/holders and
 * turns the reply into a Holders collection for the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holder;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holders;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.FindAllHoldersServiceListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAllHoldersService extends CWalletService<FindAllHoldersServiceListener> {

	public FindAllHoldersService(Context context, FindAllHoldersServiceListener listener) {
		super(context, listener);
	}

	@Override
	public void run() {
		String path = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/holders";		
		callService(path, HTTPCaller.HTTPMethod.GET);
	}

	@Override
	public void requestSucceed(Object data) {
		Holders holders = new Holders();
		// The reply is cast to JSONArray, so a payload that is not an array throws here. Each
		// element becomes one Holder in array order, and an empty array yields an empty Holders.
		// optJSONObject gives null for an element that is not an object, and that null goes to the
		// Holder constructor.
		for (int i = 0; i < ((JSONArray) data).length(); i++) {
			JSONObject jobject = ((JSONArray) data).optJSONObject(i);
			holders.add(new Holder(jobject));
		}
		
		mListener.response(holders);
	}
}
