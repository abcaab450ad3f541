/*
 * Asks the server to start validation of an email address. run sends a POST to the
 * email-validation endpoint, with the address in the query string and an empty JSON body.
 * requestSucceed writes the raw response to the debug log and then notifies the listener without
 * passing any data.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.ValidateEmailServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class ValidateEmailService extends CWalletService<ValidateEmailServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The member email
     */
    String mEmail;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param context  the context
     * @param email    the email
     * @param listener the listener
     */
    public ValidateEmailService(Context context, String email, ValidateEmailServiceListener listener) {
        super(context, listener);

        // Stored as given; it is URL-encoded only when run builds the path.
        mEmail = email;
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Runnable
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            // The body stays empty because the address travels in the URL, not in the JSON.
            JSONObject data  = new JSONObject();

            callService("members/email_validation?email=" + URLEncoder.encode(mEmail, "UTF-8"), HTTPCaller.HTTPMethod.POST, data);

        } catch (Exception e) {
            // Also catches failures from URLEncoder.encode, which declares
            // UnsupportedEncodingException, and reports them as a one-element CWalletException
            // list.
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
        // The response is only written to the debug log; nothing from it reaches the listener.
        Log.d("CWWS", "RESULTGAMESUBSCRIPTION = " + response);
        mListener.response();
    }

    //endregion
}
