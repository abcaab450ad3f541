/*
 * Deletes a member account by sending a DELETE to members/<id> with a with_ack flag set to true in
 * the body. Once the request succeeds, it notifies the listener with no payload. When no id is
 * given, the id kept by the authentication manager is used.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.DeleteAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeleteAccountService extends CWalletService<DeleteAccountServiceListener> {

    private String mCustomerId;

    public DeleteAccountService(Context context, String customerId, DeleteAccountServiceListener listener) {
        super(context, listener);
        mCustomerId = customerId;
    }

    @Override
    public void run() {
        try {
            String customerId = mCustomerId;
            // Both null and empty fall back to the stored id, an int turned into text. A stored 42
            // gives the path members/42.
            if (customerId == null || customerId.length() == 0) {
                customerId = String.valueOf(AuthenticationManager.with(getContext()).getCustomerId());
            }

            JSONObject dataJson = new JSONObject();
            dataJson.put("with_ack", true);
            callService("members/" + customerId, HTTPCaller.HTTPMethod.DELETE,dataJson);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        // The response body is ignored. Only success is signalled.
        mListener.response();
    }
}
