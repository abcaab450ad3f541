/*
 * Checks an email address through ValidateEmailService and relays the outcome to a
 * ValidateEmailListener. run calls the inherited run, then starts the service with this object as
 * its callback, and the service answers through response or onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners.ValidateEmailListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.ValidateEmailService;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.ValidateEmailServiceListener;

import java.util.ArrayList;

public class ValidateEmailLogic extends CwalletLogic implements ValidateEmailServiceListener {

    private ValidateEmailListener mListener;
    private String mEmail;


    public ValidateEmailLogic(Context context, String email, ValidateEmailListener listener) {
        super(context);
        mListener = listener;
        mEmail = email;
    }

    @Override
    public void run() {
        // If the inherited run throws, the method returns before the service starts, so the
        // listener is not called for this request.
        try {
            super.run();
        } catch (Exception e1) {
            return;
        }
        new ValidateEmailService(mContext, mEmail, this).run();
    }

    @Override
    public void response() {
        try {
            mListener.onValidateEmailSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onValidateEmailFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Only the first reported error reaches the listener.
        mListener.onValidateEmailFailed(errors.get(0));
    }
}
