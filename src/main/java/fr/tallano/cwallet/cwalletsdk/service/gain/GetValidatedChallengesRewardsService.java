/*
 * Reads a customer's validations from lr/members/<customerId>/validations, with an optional date
 * range and retailer filter, and delivers them as a RewardsRetailer. The arguments are built the
 * same way as for the wallet rewards request; only the path and the response shape differ.
 * Exceptions raised while preparing the call are passed to onServiceFailed as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetValidatedChallengesRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetValidatedChallengesRewardsService extends CWalletService<GetValidatedChallengesRewardsServiceListener> {

    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mCustomerId;
    private String mRetailerId;

    public GetValidatedChallengesRewardsService(Context context, String customerId, String retailerId, Calendar startDate, Calendar endDate, GetValidatedChallengesRewardsServiceListener listener) {
        super(context, listener);
        mStartDate = startDate;
        mEndDate = endDate;
        mCustomerId = customerId;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            //Fill values
            JSONObject args = new JSONObject();
            // Both dates are needed. If either one is null, the request carries no date arguments
            // at all.
            if (mStartDate != null && mEndDate != null) {
                args.put("from", mStartDate.getTime());
                args.put("to", mEndDate.getTime());
            }
            // "-1" stands for all retailers
            if(mRetailerId != null && !mRetailerId.equals("-1"))
                args.put("retailer_id", mRetailerId);

            //Call service
            callService("lr/members/" + mCustomerId + "/validations", HTTPCaller.HTTPMethod.GET, args);

        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        // Here the response is a JSON array, and RewardsRetailer is built from that array. A JSON
        // object would fail this cast.
        RewardsRetailer rewardsRetailer = new RewardsRetailer((JSONArray) result);
        mListener.response(rewardsRetailer);
    }
}
