/*
 * Deletes the current member's account with a DELETE to "members/<id>", sending a with_ack flag in
 * the body. The listener is notified once the request succeeds. The id comes from the SDK's
 * account info, with a fallback to the id held by AuthenticationManager when that is null or
 * empty.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.DeleteAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeleteAccountService extends CWalletService<DeleteAccountServiceListener> {

    public DeleteAccountService(Context context, DeleteAccountServiceListener l) {
        super(context, l);
    }

    @Override
    public void run() {

        try {
            String customerId = CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId();

            // When the account info has no id, the stored numeric id is used instead;
            // String.valueOf turns 42 into "42", giving the path "members/42".
            if (customerId == null || customerId.length() == 0) {
                customerId = String.valueOf(AuthenticationManager.with(getContext()).getCustomerId());
            }

            JSONObject json = new JSONObject();
            json.put("with_ack", true);
            callService("members/" + customerId, HTTPCaller.HTTPMethod.DELETE, json);

        } catch (Exception e) {

            // A failure to resolve the id or to start the request reaches the listener as a
            // one-element list.
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

    @Override
    public void requestSucceed(final Object result) {

        // The reply body is ignored; reaching this method is the only success signal.
        mListener.response();

    }

}
