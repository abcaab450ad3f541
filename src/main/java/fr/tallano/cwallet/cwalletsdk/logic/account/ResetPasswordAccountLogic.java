/*
 * Asks the service to reset the password of an account whose user name must be an email address.
 * run() runs the base CwalletLogic step and checks the name locally. Only a name that passes
 * starts a ResetPasswordAccountService, with this object as its callback. response() and
 * onServiceFailed() then relay the service's outcome to the ResetPasswordAccountListener. No
 * listener call here is null-checked, so the listener must be non-null.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.Tools;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ResetPasswordAccountListener;
import fr.tallano.cwallet.cwalletsdk.service.account.ResetPasswordAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.ResetPasswordAccountServiceListener;

import java.util.ArrayList;

public class ResetPasswordAccountLogic extends CwalletLogic implements ResetPasswordAccountServiceListener {

    private ResetPasswordAccountListener mListener;
    private String mUserName;

    public ResetPasswordAccountLogic(Context pContext, String pUserName, ResetPasswordAccountListener pListener) {
        super(pContext);
        mListener = pListener;
        mUserName = pUserName;
    }

    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception ex) {
            // A failing base run is reported to the listener and ends here.
            mListener.onRestPasswordAccountFailed(new CWalletException(ex));
            return;
        }

        // The checks run in order and stop at the first match: an empty name gets empty_email
        // before the format check runs; a null name would throw at isEmpty().
        if (mUserName.isEmpty()) {
            mListener.onRestPasswordAccountFailed(CWalletException.getCWalletException(mContext, "empty_email"));
        } else if (!Tools.isEmailValid(mUserName)) {
            mListener.onRestPasswordAccountFailed(CWalletException.getCWalletException(mContext, "invalid_email"));
        } else {
            // The request is sent only after both local checks pass, so an invalid name never
            // reaches the service.
            ResetPasswordAccountService lService = new ResetPasswordAccountService(mContext, mUserName, this);
            lService.run();
        }
    }

    @Override
    public void response() {
        try {
            // An exception from the success callback becomes a failure callback on the same
            // listener, so the listener can receive both.
            mListener.onRestPasswordAccountSucceed();
        } catch (Exception ex) {
            ex.printStackTrace();
            mListener.onRestPasswordAccountFailed(new CWalletException(ex));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> mErrors) {
        // Only the first service error is forwarded to the listener.
        mListener.onRestPasswordAccountFailed(mErrors.get(0));
    }
}
