/*
 * Fetches rewards from validated challenges for one retailer and date range. run verifies the base
 * logic and the login state, then launches a GetValidatedChallengesRewardsService with this object
 * as callback. Its success or failure is relayed to the caller's listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetValidatedChallengesRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.GetValidatedChallengesRewardsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetValidatedChallengesRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetValidatedChallengesRewardsLogic extends CwalletLogic implements GetValidatedChallengesRewardsServiceListener {

	private GetValidatedChallengesRewardsListener mListener;
	private Calendar mStartDate;
	private Calendar mEndDate;
	/**
	 * The retailer id and both dates are stored as given and passed unchanged to the service.
	 */
	private String mRetailerId;

	public GetValidatedChallengesRewardsLogic(Context context, String retailerId, Calendar startDate, Calendar endDate, GetValidatedChallengesRewardsListener listener) {
		super(context);

		mListener = listener;
		mStartDate = startDate;
		mEndDate = endDate;
		mRetailerId = retailerId;
	}

	@Override
	public void run() {

		// If the base run throws, nothing further happens and the listener hears nothing.
		try {
			super.run();
		} catch (Exception e) {
			return;
		}

		// A user who is not logged in gets not_logged_in at once, and no service is created.
		if (CwalletFrSDK.with(mContext).isLogged()) {
			new GetValidatedChallengesRewardsService(mContext, mRetailerId, mStartDate, mEndDate, this).run();
		}
		else {
			mListener.onGetValidatedChallengesRewardsFailed(new CWalletException("not_logged_in", ""));
		}
	}

	@Override
	public void response(RewardsRetailer response) {
		// Should the success handler throw, the listener is then told of failure with that
		// exception wrapped.
		try {
			mListener.onGetValidatedChallengesRewardsSucceed(response);
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onGetValidatedChallengesRewardsFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> exceptions) {
		// Only the first service exception reaches the listener; an empty list throws
		// IndexOutOfBoundsException here.
		mListener.onGetValidatedChallengesRewardsFailed(exceptions.get(0));
	}
}
