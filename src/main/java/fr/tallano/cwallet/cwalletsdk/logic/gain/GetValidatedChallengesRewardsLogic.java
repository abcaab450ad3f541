/*
 * Retrieves rewards from validated challenges for a customer and retailer within a date range
 * through GetValidatedChallengesRewardsService. It follows GetGainRewardsLogic step for step: a
 * base check, a login gate, one service call with this object as its callback, and plain
 * forwarding of the outcome to the listener. The result type is the same RewardsRetailer.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetValidatedChallengesRewardsListener;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.gain.GetValidatedChallengesRewardsService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetValidatedChallengesRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetValidatedChallengesRewardsLogic extends CwalletLogic implements GetValidatedChallengesRewardsServiceListener {
    private GetValidatedChallengesRewardsListener mListener;
    /**
     * Query inputs are kept unchanged from construction until run passes them to the service.
     */
    private String mCustomerId;
    private String mRetailerId;
    private Calendar mStartDate;
    private Calendar mEndDate;

    public GetValidatedChallengesRewardsLogic(Context context, String customerID, String retailerId, Calendar startDate, Calendar endDate, GetValidatedChallengesRewardsListener listener) {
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
            // A throwing base check exits silently and leaves the listener uncalled.
            return;
        }

        if (CwalletFrSDK.with(mContext).isLogged()) {
            GetValidatedChallengesRewardsService service = new GetValidatedChallengesRewardsService(mContext, mCustomerId, mRetailerId, mStartDate, mEndDate, this);
            service.run();
        } else {
        	// Login is checked on every run, so a logout between construction and run still yields
        	// not_logged_in.
        	mListener.onGetValidatedChallengesRewardsFailed(new CWalletException("not_logged_in", ""));
        }
    }

    @Override
    public void response(RewardsRetailer rewardsRetailer) {
        try {
        	mListener.onGetValidatedChallengesRewardsSucceed(rewardsRetailer);
        } catch (Exception e) {
            e.printStackTrace();
            // Also reached when the listener's own success handler throws.
            mListener.onGetValidatedChallengesRewardsFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
    	// Any further errors in the list are dropped.
    	mListener.onGetValidatedChallengesRewardsFailed(errors.get(0));
    }
}
