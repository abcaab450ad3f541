/*
 * Fetches rewards from validated missions for one retailer and date range. run checks the base
 * logic and the login state before starting a GetValidatedMissionsRewardsService that reports back
 * to this object. The result or the first error then goes to the caller's listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners.GetValidatedMissionsRewardsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.GetValidatedMissionsRewardsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetValidatedMissionsRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetValidatedMissionsRewardsLogic extends CwalletLogic implements GetValidatedMissionsRewardsServiceListener {

	private GetValidatedMissionsRewardsListener mListener;
	private Calendar mStartDate;
	private Calendar mEndDate;
	/**
	 * The retailer id and both dates are kept as given and forwarded unchanged to the service.
	 */
	private String mRetailerId;

	public GetValidatedMissionsRewardsLogic(Context context, String retailerId, Calendar startDate, Calendar endDate, GetValidatedMissionsRewardsListener listener) {
		super(context);

		mListener = listener;
		mStartDate = startDate;
		mEndDate = endDate;
		mRetailerId = retailerId;
	}

	@Override
	public void run() {

		// A failure in the base run aborts quietly, so the listener receives no callback.
		try {
			super.run();
		} catch (Exception e) {
			return;
		}

		// The service runs only when the user is logged in; otherwise not_logged_in is reported
		// immediately.
		if (CwalletFrSDK.with(mContext).isLogged()) {
			new GetValidatedMissionsRewardsService(mContext, mRetailerId, mStartDate, mEndDate, this).run();
		}
		else {
			mListener.onGetValidatedMissionsRewardsFailed(new CWalletException("not_logged_in", ""));
		}
	}

	@Override
	public void response(RewardsRetailer response) {
		// If the success handler throws, its exception is wrapped and sent to the same listener's
		// failure callback.
		try {
			mListener.onGetValidatedMissionsRewardsSucceed(response);
		} catch (Exception e) {
			e.printStackTrace();
			mListener.onGetValidatedMissionsRewardsFailed(new CWalletException(e));
		}
	}

	@Override
	public void onServiceFailed(ArrayList<CWalletException> exceptions) {
		// Forwards only the first exception; get(0) throws IndexOutOfBoundsException if the list
		// is empty.
		mListener.onGetValidatedMissionsRewardsFailed(exceptions.get(0));
	}
}
