/*
 * Fetches rewards for one retailer over a date range. run checks the base logic and the login
 * state, then starts a GetGainRewardsService that calls back into response or onServiceFailed.
 * Both outcomes are relayed to the caller's GetGainRewardsListener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.GetGainRewardsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetGainRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetGainRewardsLogic extends CwalletLogic implements GetGainRewardsServiceListener {

	private GetGainRewardsListener mListener;
	private Calendar mStartDate;
	private Calendar mEndDate;
	private String mRetailerId;

	public GetGainRewardsLogic(Context context, String retailerId, Calendar startDate, Calendar endDate, GetGainRewardsListener listener) {
		super(context);

		mListener = listener;
		mStartDate = startDate;
		mEndDate = endDate;
		mRetailerId = retailerId;
	}

	@Override
	public void run() {

		// A throw from the base run ends the request without notifying the listener.
		try {
			super.run();
		} catch (Exception e) {
			return;
		}

		// Without a login, the service is never created and the caller receives a not_logged_in
		// exception instead.
		if (CwalletFrSDK.with(mContext).isLogged()) {
			new GetGainRewardsService(mContext, mRetailerId, mStartDate, mEndDate, this).run();
		}
		else {
			mListener.onGetGainRewardsFailed(new CWalletException("not_logged_in", ""));
		}
	}

	@Override
	public void response(RewardsRetailer response) {
		// An exception from the success handler is wrapped and sent to the failure callback of the
		// same listener.
		try {
			mListener.onGetGainRewardsSucceed(response);
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onGetGainRewardsFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> exceptions) {
		// Only the first exception is passed on; an empty list makes get(0) throw
		// IndexOutOfBoundsException.
		mListener.onGetGainRewardsFailed(exceptions.get(0));
	}
}
