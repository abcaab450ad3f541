/*
 * Fetches reward data for one customer and retailer between a start and an end date through
 * GetGainRewardsService, but only while the SDK reports a logged-in user. run performs the base
 * check, then either starts the service with this object as its callback or fails at once. The
 * service answers through response or onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetGainRewardsListener;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.gain.GetGainRewardsService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetGainRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetGainRewardsLogic extends CwalletLogic implements GetGainRewardsServiceListener {
    private GetGainRewardsListener mListener;
    private String mCustomerId;
    private String mRetailerId;
    private Calendar mStartDate;
    private Calendar mEndDate;

    public GetGainRewardsLogic(Context context, String customerID, String retailerId, Calendar startDate, Calendar endDate, GetGainRewardsListener listener) {
        super(context);
        mListener = listener;
        mCustomerId = customerID;
        mRetailerId = retailerId;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // The base check threw, so the request ends with no listener call.
            return;
        }

        if (CwalletFrSDK.with(mContext).isLogged()) {
            GetGainRewardsService service = new GetGainRewardsService(mContext, mCustomerId, mRetailerId, mStartDate, mEndDate, this);
            service.run();
        } else {
        	// Without a login the service is skipped and a not_logged_in exception goes straight
        	// to the listener.
        	mListener.onGetGainRewardsFailed(new CWalletException("not_logged_in", ""));
        }
    }

    @Override
    public void response(RewardsRetailer rewardsRetailer) {
        try {
        	mListener.onGetGainRewardsSucceed(rewardsRetailer);
        } catch (Exception e) {
            e.printStackTrace();
            // The success callback threw, so the listener then also gets a failure.
            mListener.onGetGainRewardsFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
    	// Only the first service error reaches the listener.
    	mListener.onGetGainRewardsFailed(errors.get(0));
    }
}
