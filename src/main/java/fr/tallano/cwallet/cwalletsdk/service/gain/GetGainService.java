/*
 * Fetches a wallet summary for one customer from members/<customerId>/wallet_summary over a date
 * range. The JSON object response is handed to the listener as a Gain. run prepares the arguments
 * and starts the GET; setup exceptions go to onServiceFailed as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Gain;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.gain.listeners.GetGainServiceListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class GetGainService extends CWalletService<GetGainServiceListener> {

    //Form data
    private String mCustomerId;
    private Calendar mDateStart;
    private Calendar mDateEnd;

    public GetGainService(Context c, String customerId, Calendar dateStart, Calendar dateEnd, GetGainServiceListener listener) {
        super(c, listener);
        mCustomerId = customerId;
        mDateStart = dateStart;
        mDateEnd = dateEnd;
    }

    @Override
    public void run() {
        try {
            //Fill values
            JSONObject args = new JSONObject();
            // Both keys are always sent, unlike the rewards services. A missing date becomes an
            // empty string rather than being left out: with a null start and a set end, from is
            // empty and to carries the end date.
            args.put("from", (mDateStart != null) ? mDateStart.getTime() : "");
            args.put("to", (mDateEnd != null) ? mDateEnd.getTime() : "");
            //Call service
            callService("members/" + mCustomerId + "/wallet_summary", HTTPCaller.HTTPMethod.GET, args);

        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        mListener.response(new Gain((JSONObject) result));
    }
}
