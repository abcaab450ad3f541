/*
 * Fetches a customer's wallet rewards from members/<customerId>/wallet, optionally limited to a
 * date range and to one retailer. The result is delivered as a RewardsRetailer built from the JSON
 * object response. The constructor only stores these criteria; run turns them into query arguments
 * and starts the GET, and reports any setup exception through onServiceFailed as a one-element
 * list.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetGainRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class GetGainRewardsService extends CWalletService<GetGainRewardsServiceListener> {

    private Calendar mStartDate;
    private Calendar mEndDate;
    private String mCustomerId;
    private String mRetailerId;

    public GetGainRewardsService(Context context, String customerId, String retailerId, Calendar startDate, Calendar endDate, GetGainRewardsServiceListener listener) {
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
            // The date range is sent only when both ends are given. If either one is null, neither
            // from nor to is sent, even if the other date was set.
            if (mStartDate != null && mEndDate != null) {
                args.put("from", mStartDate.getTime());
                args.put("to", mEndDate.getTime());
            }
            // "-1" stands for all retailers
            if(mRetailerId != null && !mRetailerId.equals("-1"))
                args.put("retailer_id", mRetailerId);

            //Call service
            callService("members/" + mCustomerId + "/wallet", HTTPCaller.HTTPMethod.GET, args);

        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        // The response must be a JSON object here. The validation services, by contrast, build
        // RewardsRetailer from an array, and a different shape would fail this cast.
        RewardsRetailer rewardsRetailer = new RewardsRetailer((JSONObject) result);
        mListener.response(rewardsRetailer);
    }
}
