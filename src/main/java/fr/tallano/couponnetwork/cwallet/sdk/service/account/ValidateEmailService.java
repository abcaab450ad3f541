/*
 * Asks the server to validate an email by POSTing an empty JSON body to members/email_validation
 * with the email in the query string. On success the listener is told with no data, and the reply
 * is only logged.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.ValidateEmailServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ValidateEmailService extends CWalletService<ValidateEmailServiceListener>{

    String mEmail;
    public ValidateEmailService(Context context, String email, ValidateEmailServiceListener listener) {
        super(context, listener);
        this.mEmail = email;
    }

    @Override
    public void run() {
        try {
            JSONObject body = new JSONObject();
            callService("members/email_validation?email=" + URLEncoder.encode(mEmail, "UTF-8"), HTTPCaller.HTTPMethod.POST, body);
        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        Log.d("CWWS", "RESULTGAMESUBSCRIPTION = " + object);

        // Whatever the server returned is ignored apart from the log line.
        mListener.response();
    }
}
