/*
 * Loads rewards earned from validated missions for one customer and retailer between two dates
 * through GetValidatedMissionsRewardsService. The flow matches the challenges variant: the base
 * check, then a login gate, then a single service call whose success or failure is forwarded
 * unchanged to GetValidatedMissionsRewardsListener. Nothing is stored locally.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.gain.listeners.GetValidatedMissionsRewardsListener;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.gain.GetValidatedMissionsRewardsService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetValidatedMissionsRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

public class GetValidatedMissionsRewardsLogic extends CwalletLogic implements GetValidatedMissionsRewardsServiceListener {
    private GetValidatedMissionsRewardsListener mListener;
    /**
     * Held as given; run reads them only when the login check passes.
     */
    private String mCustomerId;
    private String mRetailerId;
    private Calendar mStartDate;
    private Calendar mEndDate;

    public GetValidatedMissionsRewardsLogic(Context context, String customerId, String retailerId, Calendar startDate, Calendar endDate, GetValidatedMissionsRewardsListener listener) {
        super(context);
        mListener = listener;
        mCustomerId = customerId;
        mRetailerId = retailerId;
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // The base check threw, and returning here means neither listener method runs.
            return;
        }

        if (CwalletFrSDK.with(mContext).isLogged()) {
            GetValidatedMissionsRewardsService service = new GetValidatedMissionsRewardsService(mContext, mCustomerId, mRetailerId, mStartDate, mEndDate, this);
            service.run();
        } else {
        	// When logged out, fail immediately with a not_logged_in exception instead of calling
        	// the service.
        	mListener.onGetValidatedMissionsRewardsFailed(new CWalletException("not_logged_in", ""));
        }
    }

    @Override
    public void response(RewardsRetailer rewardsRetailer) {
        try {
        	mListener.onGetValidatedMissionsRewardsSucceed(rewardsRetailer);
        } catch (Exception e) {
            e.printStackTrace();
            // Wraps whatever the success handler threw, so a listener may see success and then
            // failure.
            mListener.onGetValidatedMissionsRewardsFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
    	// Only the first error of the service's list is reported.
    	mListener.onGetValidatedMissionsRewardsFailed(errors.get(0));
    }
}
