/*
 * Asks the server to send a two-factor code for one customer. run posts the customer id to the
 * two-factor sender endpoint, and requestSucceed reports success to the listener without reading
 * the response. Any exception thrown while building or sending the request, or raised by the
 * listener's success callback, is wrapped and delivered to the same listener through
 * onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.Request2FACodeServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class Request2FACodeService extends CWalletService<Request2FACodeServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The member Id
     */
    private String mCustomerId;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param context    the context
     * @param customerId the customer identifier
     * @param listener   the listener
     */
    public Request2FACodeService(Context context, String customerId, Request2FACodeServiceListener listener) {
        super(context, listener);

        // Held until run, where it is the only field in the request body, under member_id.
        mCustomerId = customerId;
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Runnable
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject();
            data.put("member_id", mCustomerId);

            callService("members/two_factor_authentication_sender", HTTPCaller.HTTPMethod.POST, data);

        } catch (Exception e) {
            // Failures are reported as a list holding exactly one CWalletException that wraps the
            // original cause, which matches the list-based onServiceFailed signature.
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + CWalletService
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void requestSucceed(final Object response) {
        try {
            // The response object is ignored; only the fact that the call succeeded reaches the
            // listener.
            mListener.response();

        } catch (Exception e) {
            // Catches exceptions thrown by the listener's own response callback and routes them
            // back to the same listener as a one-element failure list.
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    //endregion
}
