/*
 * Fetches the current member's profile with a GET to "members/<id>" and passes the listener a
 * Customer built from the JSON reply. The id is taken from the SDK's account info, or from
 * AuthenticationManager when that is null or empty. Exceptions raised while starting the request
 * or handling the reply reach onServiceFailed as a one-element list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.GetInfoAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetInfoAccountService extends CWalletService<GetInfoAccountServiceListener> {

    public GetInfoAccountService(Context context, GetInfoAccountServiceListener l) {
        super(context, l);
    }

    @Override
    public void run() {

        try {

            String customerId = CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId();

            if (customerId == null || customerId.length() == 0) {
                // Falls back to the stored numeric id converted to text; for example, 7 gives the
                // path "members/7".
                customerId = String.valueOf(AuthenticationManager.with(getContext()).getCustomerId());
            }
            callService("members/" + customerId, HTTPCaller.HTTPMethod.GET);

        } catch (Exception e) {

            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);

        }

    }

    @Override
    public void requestSucceed(final Object result) {

        // Only the arrival of the response is logged, not its content.
        Log.d("cwWebService", "GET MEMBERS RESULT received");

        try {
            // The cast requires a JSONObject reply; any other type is caught below and reported as
            // a failure.
            mListener.response(new Customer((JSONObject) result, getContext()));
        } catch (Exception e) {
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

}
