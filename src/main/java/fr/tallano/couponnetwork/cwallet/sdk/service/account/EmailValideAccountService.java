/*
 * Asks the server whether an email is already registered. run sends the email to
 * "members/email_validation" with GET, and requestSucceed reads the boolean "exists" from the
 * reply and passes it to the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.EmailValideAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class EmailValideAccountService extends CWalletService<EmailValideAccountServiceListener> {

    private final String mEmail;

    public EmailValideAccountService(Context context, String email, EmailValideAccountServiceListener l) {
        super(context, l);
        mEmail = email;
    }

    @Override
    public void run() {

        try {

            JSONObject json = new JSONObject();
            // The email travels in the JSON handed to callService alongside the GET; how it is
            // placed in the request is left to callService.
            json.put("email", mEmail);
            callService("members/email_validation", HTTPCaller.HTTPMethod.GET, json);

        } catch (Exception e) {

            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

    @Override
    public void requestSucceed(final Object result) {
        try {
            boolean val = false;
            JSONObject json = (JSONObject) result;
            // A missing "exists" key yields false, so the listener hears "not registered" rather
            // than receiving an error.
            val = json.optBoolean("exists", false);
            mListener.response(val);
        } catch (Exception e) {
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }
    }

}
