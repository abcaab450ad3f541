/*
 * Fetches in-read covers from the inread_covers endpoint with a GET and hands them to a
 * GetInreadCoversServiceListener. run builds the optional query fields and calls callService.
 * requestSucceed turns the reply array into an InreadCovers list. Any exception while building or
 * sending the request is reported through onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCover;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.listeners.GetInreadCoversServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInreadCoversService extends CWalletService<GetInreadCoversServiceListener> {

	private String mRetailerId;
	private int mCategoryId;

	public GetInreadCoversService(Context context, int categoryId, String retailerId, GetInreadCoversServiceListener listener) {
		super(context, listener);
		mCategoryId = categoryId;
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject object = new JSONObject();
			// A category id of 0 leaves the category field out of the query.
			if (mCategoryId != 0) {
				object.put("cateogory_id", mCategoryId);
			}
			// A null retailer id or the value "-1" leaves retailer_id out; any other string is
			// sent as it is.
			if (mRetailerId != null && !mRetailerId.equals("-1")) {
				object.put("retailer_id", mRetailerId);
			}
			// The member id is added only when the authentication manager reports a customer id
			// other than -1.
			int customerId = AuthenticationManager.with(getContext()).getCustomerId();
			if (customerId != -1) {
				object.put("member_id", customerId);
			}
			callService("inread_covers", HTTPCaller.HTTPMethod.GET, object);
		} catch (Exception e) {
			// Every failure is reported as a single-item list holding one wrapped
			// CWalletException.
			ArrayList<CWalletException> exceptions = new ArrayList<>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}

	}

	@Override
	public void requestSucceed(Object result) {

		InreadCovers inreadCovers = new InreadCovers();
		// The cast means this endpoint's reply must be a JSON array; each element becomes one
		// InreadCover, kept in array order.
		JSONArray interstitialsJSON = (JSONArray) result;
		JSONObject object;
		for (int i = 0; i < interstitialsJSON.length(); i++) {
			object = interstitialsJSON.optJSONObject(i);
			inreadCovers.add(new InreadCover(object));
		}

		mListener.response(inreadCovers);

	}
}
