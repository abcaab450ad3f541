/*
 * Fetches cashback rewards with a GET on "members/<customer id>/wallet", where the customer id
 * comes from the SDK's account info. A date range and a retailer id can be added as filters.
 * requestSucceed expects a JSON object, builds a RewardsRetailer from it and passes it to the
 * listener. Exceptions thrown while preparing or sending the request are reported through
 * onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetGainRewardsServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Get list of rewards(cashback) by date and retailer
 */
public class GetGainRewardsService extends CWalletService<GetGainRewardsServiceListener>
{

    /**
     * Either date may be null; the range is only sent when both dates are set.
     */
    private Calendar mStartDate;
    private Calendar mEndDate;
    /**
     * A null value or "-1" means no retailer filter.
     */
    private String mRetailerId;

    public GetGainRewardsService(Context context, String retailerId, Calendar startDate, Calendar endDate,
                                 GetGainRewardsServiceListener getGainRewardsServiceListener)
    {
        super(context, getGainRewardsServiceListener);
        mStartDate = startDate;
        mEndDate = endDate;
        mRetailerId = retailerId;
    }

    @Override
    public void run()
    {
        try
        {

            JSONObject params = new JSONObject();
            //If date are not null
            if (mStartDate != null && mEndDate != null)
            {
                // Date objects from getTime() are stored, not millisecond numbers. If only one
                // bound is set, neither "from" nor "to" is sent.
                params.put("from", mStartDate.getTime());
                params.put("to", mEndDate.getTime());
            }

            //If retailer not null
            if (mRetailerId != null && !mRetailerId.equals("-1"))
            {
                // "-1" is handled like null, so passing it leaves the results unfiltered by
                // retailer.
                params.put("retailer_id", mRetailerId);
            }

            // The customer id is read at run time. A missing account or id throws here and ends up
            // in the catch block below.
            callService("members/" + CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId() + "/wallet", HTTPCaller.HTTPMethod.GET, params);
        }
        catch (Exception e)
        {
            // Turns the exception into a one-element CWalletException list for the listener.
            ArrayList<CWalletException> listErreurs = new ArrayList<CWalletException>();
            listErreurs.add(new CWalletException(e));
            mListener.onServiceFailed(listErreurs);
        }
    }

    /**
     * The cast needs a JSON object, whereas the validation services parse a JSONArray into
     * RewardsRetailer.
     */
    @Override
    public void requestSucceed(Object response)
    {
        //Setup response
        RewardsRetailer rewardsSave = new RewardsRetailer(((JSONObject) response));

        //Send response
        mListener.response(rewardsSave);
    }
}
