/*
 * Fetches validated challenge rewards with a GET on "lr/members/<customer id>/validations", taking
 * the customer id from the SDK's account info. Optional filters are a date range, sent only when
 * both dates are set, and a retailer id, skipped when it is null or "-1". requestSucceed expects a
 * JSON array, builds a RewardsRetailer from it and hands it to the listener. Exceptions thrown
 * while preparing or sending the request reach the listener through onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetValidatedChallengesRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get list of validated lr rewards
 */
public class GetValidatedChallengesRewardsService extends CWalletService<GetValidatedChallengesRewardsServiceListener> {

    /**
     * Both dates must be non-null for any date filter to be sent.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * A null value or "-1" means all retailers.
     */
    private String mRetailerId;

    public GetValidatedChallengesRewardsService(Context context, String retailerId, Calendar startDate, Calendar endDate,
                                                GetValidatedChallengesRewardsServiceListener getGainRewardsServiceListener) {
        super(context, getGainRewardsServiceListener);
        mStartDate = startDate;
        mEndDate = endDate;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            //If date are not null
            if (mStartDate != null && mEndDate != null) {
                // Date objects are stored as they are. A lone start or end date is ignored
                // together with its partner.
                params.put("from", mStartDate.getTime());
                params.put("to", mEndDate.getTime());
            }

            //If retailer not null
            if (mRetailerId != null && !mRetailerId.equals("-1")) {
                // Only added for a real retailer id, so "-1" behaves exactly like null.
                params.put("retailer_id", mRetailerId);
            }

            // The customer id is resolved when run executes. A failure there is caught below like
            // any other request error.
            callService("lr/members/" + CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId() + "/validations",
                    HTTPCaller.HTTPMethod.GET, params);
        } catch (Exception e) {
            // Wraps the exception in a one-element list so the listener receives the same failure
            // shape as other services.
            ArrayList<CWalletException> listErreurs = new ArrayList<CWalletException>();
            listErreurs.add(new CWalletException(e));
            mListener.onServiceFailed(listErreurs);
        }
    }

    /**
     * The cast needs the response to be a JSON array, unlike the wallet endpoint, which returns an
     * object.
     */
    @Override
    public void requestSucceed(Object response) {
        //Setup response
        RewardsRetailer rewardsSave = new RewardsRetailer((JSONArray) response);
        //Send response
        mListener.response(rewardsSave);
    }
}
