/*
 * Starts a password reset for an email address. run posts the address to the reset-password
 * endpoint and wraps any exception in a one-element CWalletException list for the listener's
 * onServiceFailed. requestSucceed tells the listener the call went through and does not read the
 * response.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.ResetPasswordAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResetPasswordAccountService extends CWalletService<ResetPasswordAccountServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The email address
     */
    private String mEmail;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param context  the context
     * @param email    the email adresse
     * @param listener the listener
     */
    public ResetPasswordAccountService(Context context, String email, ResetPasswordAccountServiceListener listener) {
        super(context, listener);

        // Stored as given and sent only as the email field; no format check is made in this class.
        mEmail = email;
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Runnable
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject();
            data.put("email", mEmail);

            callService("members/reset_password", HTTPCaller.HTTPMethod.POST, data);

        } catch (Exception e) {
            // Covers exceptions raised while building the JSON body or calling callService. Each
            // one is wrapped on its own, so the listener gets a list of exactly one.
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
    public void requestSucceed(Object response) {
        // Unlike run, this callback has no try/catch, so an exception thrown by the listener's
        // response() propagates to whatever invoked requestSucceed.
        mListener.response();
    }

    //endregion
}
