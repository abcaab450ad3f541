/*
 * Fetches the member's total gains with a GET on "members/<customer id>/wallet_summary", passing
 * an optional date range. The customer id is taken from the SDK's account info when run executes.
 * requestSucceed builds a Gain from the returned JSON object and passes it to the listener. Any
 * exception raised while building or sending the request reaches the listener as a single-element
 * error list through onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Gain;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners.GetGainServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Service for get cWallet's total gains
 */
public class GetGainService extends CWalletService<GetGainServiceListener>
{

    /**
     * Either bound may be null; each one is handled on its own in run.
     */
    private Calendar mDateStart;
    private Calendar mDateEnd;

    public GetGainService(Context context, Calendar dateStart, Calendar dateEnd, GetGainServiceListener getGainServiceListener)
    {
        super(context, getGainServiceListener);
        mDateStart = dateStart;
        mDateEnd = dateEnd;
    }

    @Override
    public void run()
    {
        try
        {
            JSONObject params = new JSONObject();
            // Unlike the rewards services, "from" and "to" are always present. A null date is sent
            // as an empty string, and a set one as a Date object.
            params.put("from", mDateStart != null ? mDateStart.getTime() : "");
            params.put("to", mDateEnd != null ? mDateEnd.getTime() : "");
            // A missing account or customer id makes this line throw, which routes the failure to
            // onServiceFailed.
            callService("members/" + CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId() + "/wallet_summary", HTTPCaller.HTTPMethod.GET, params);
        }
        catch (Exception e)
        {
            ArrayList<CWalletException> listErreurs = new ArrayList<CWalletException>();
            listErreurs.add(new CWalletException(e));
            mListener.onServiceFailed(listErreurs);
        }
    }

    /**
     * The cast needs the endpoint to return a JSON object.
     */
    @Override
    public void requestSucceed(Object response)
    {
        //Setup response
        Gain gain = new Gain((JSONObject)response);

        //Send response
        mListener.response(gain);
    }
}
