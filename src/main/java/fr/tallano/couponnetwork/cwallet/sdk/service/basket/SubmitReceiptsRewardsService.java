/*
 * Uploads a receipt for the current member. run() puts the snapshot array and the rewards array
 * into one JSON object and POSTs it as the body to members/{customer id}/receipts. On success only
 * response() is called, with nothing taken from the reply.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.SubmitReceiptsRewardsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubmitReceiptsRewardsService extends CWalletService<SubmitReceiptsRewardsServiceListener> {

	private JSONArray	mAryStructs;
	private JSONArray	mAryImg;

	public SubmitReceiptsRewardsService(Context context, JSONArray aryStructs, JSONArray aryImg, SubmitReceiptsRewardsServiceListener listener) {
		super(context, listener);

		mAryStructs = aryStructs;
		mAryImg = aryImg;
	}

	@Override
	public void requestSucceed(Object response) {
		mListener.response();
	}

	@Override
	public void run() {

		try {
			JSONObject params = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so a null array is
			// simply absent from the body.
			params.put("snapshots", mAryImg);
			params.put("rewards", mAryStructs);
			
			String url = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/receipts";
			callService(url, HTTPCaller.HTTPMethod.POST, params);

		} catch (Exception e) {
			// Errors building the body or reading the customer id reach the listener directly.
			ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

			arrExceptions.add(new CWalletException(e));
			mListener.onServiceFailed(arrExceptions);
		}

	}
}
