/*
 * Fetches one member's profile with a GET on members/<id> and turns the JSON reply into a Customer
 * for the listener. A null or empty id falls back to the id kept by the authentication manager,
 * the same store that a successful login writes to.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.GetInfoAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetInfoAccountService extends CWalletService<GetInfoAccountServiceListener> {

    private String mCustomerId;

    public GetInfoAccountService(Context context, String customerId, GetInfoAccountServiceListener listener) {
        super(context, listener);
        mCustomerId = customerId;
    }

    @Override
    public void run() {
        try {
            String customerId = mCustomerId;
            // Example: with no id given and a stored id of 7, the request goes to members/7.
            if (customerId == null || customerId.isEmpty()) {
                customerId = String.valueOf(AuthenticationManager.with(getContext()).getCustomerId());
            }

            callService("members/" + customerId, HTTPCaller.HTTPMethod.GET);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        // Only the arrival of the response goes to logcat, not its content.
        Log.d("cwWebService", "GET MEMBERS RESULT received");

        try {
            // The cast assumes the reply is a JSON object. Anything else throws and reaches
            // onServiceFailed, as does any exception from the Customer constructor.
            Customer customer = new Customer((JSONObject) result, getContext());
            mListener.response(customer);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }
}
