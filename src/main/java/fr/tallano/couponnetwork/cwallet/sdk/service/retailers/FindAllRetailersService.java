/*
 * Requests the retailer list with a GET on retailers, adding the member_id of the logged-in member
 * when there is one. The JSON array reply is converted into a Retailers collection for the
 * listener. Exceptions raised while building the request are wrapped in a one-element
 * CWalletException list and sent to onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners.FindAllRetailersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAllRetailersService extends CWalletService<FindAllRetailersServiceListener> {

	public FindAllRetailersService(Context context, FindAllRetailersServiceListener listener) {
		super(context, listener);
	}

	@Override
	public void run() {
		try {
			JSONObject body = new JSONObject();
			
			// -1 means no logged-in member
			int memberId = AuthenticationManager.with(getContext()).getCustomerId();
			// Anonymous callers send an empty body, so the request is not tied to any member. For
			// example, customer id 42 produces the body {"member_id":42}.
			if (memberId != -1) {
				body.put("member_id", memberId);
			}
			
			callService("retailers", HTTPCaller.HTTPMethod.GET, body);
		} catch (Exception ex) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(ex));

			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object data) {
		Retailers retailers = new Retailers();
		// Retailers keep the array's order, and an empty array yields an empty Retailers.
		for (int i = 0; i < ((JSONArray) data).length(); i++) {
			JSONObject jobject = ((JSONArray) data).optJSONObject(i);
			retailers.add(new Retailer(jobject));
		}

		mListener.response(retailers);
	}
}
