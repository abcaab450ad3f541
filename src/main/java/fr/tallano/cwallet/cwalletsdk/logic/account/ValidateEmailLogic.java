/*
 * Sends an email-validation request for the given address. run() runs the base CwalletLogic step
 * and then starts a ValidateEmailService with this object as its callback, without checking the
 * address locally. Success or failure comes back through response() or onServiceFailed() and is
 * relayed to the ValidateEmailListener, which is used without null checks.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.ValidateEmailListener;
import fr.tallano.cwallet.cwalletsdk.service.account.ValidateEmailService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.ValidateEmailServiceListener;

import java.util.ArrayList;

public class ValidateEmailLogic extends CwalletLogic implements ValidateEmailServiceListener {

    private String mEmail;
    private ValidateEmailListener mListener;

    public ValidateEmailLogic(Context pContext, String pEmail, ValidateEmailListener pListener) {
        super(pContext);
        mListener = pListener;
        mEmail = pEmail;
    }

    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception ex) {
            // A failing base run ends the call and notifies the listener of the failure.
            mListener.onValidateEmailFailed(new CWalletException(ex));
            return;
        }

        // The address reaches the service unvalidated; an empty or null mEmail is left for the
        // service to handle.
        ValidateEmailService lService = new ValidateEmailService(mContext, mEmail, this);
        lService.run();
    }

    @Override
    public void response() {
        try {
            // If the success callback throws, the exception is reported to the same listener as a
            // failure.
            mListener.onValidateEmailSucceed();
        } catch (Exception ex) {
            ex.printStackTrace();
            mListener.onValidateEmailFailed(new CWalletException(ex));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> mErrors) {
        // Only the first error of the list is forwarded.
        mListener.onValidateEmailFailed(mErrors.get(0));
    }
}
