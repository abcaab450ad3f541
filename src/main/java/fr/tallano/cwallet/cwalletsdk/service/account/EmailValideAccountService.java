/*
 * Asks the server whether an email is already registered by sending it to
 * members/email_validation, and hands the listener a boolean. Errors while building the request or
 * reading the reply go to onServiceFailed as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.EmailValideAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmailValideAccountService extends CWalletService<EmailValideAccountServiceListener> {

    private final String mEmail;

    public EmailValideAccountService(Context context, String email, EmailValideAccountServiceListener listener) {
        super(context, listener);
        mEmail = email;
    }

    @Override
    public void run() {
        try {
            JSONObject dataJson = new JSONObject();
            dataJson.put("email", mEmail);
            // The email travels in a body object even though the method is GET. How it is placed
            // on the request is left to callService.
            callService("members/email_validation",HTTPCaller.HTTPMethod.GET, dataJson);

        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        try {
            // A reply without an exists key counts as false. A reply that is not a JSONObject
            // throws ClassCastException, which is caught and reported as a failure.
            boolean exists = ((JSONObject) result).optBoolean("exists", false);
            mListener.response(exists);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }
}
