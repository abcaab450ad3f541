/*
 * Requests a password reset for an email with a POST to "members/reset_password". The reply body
 * is ignored and the listener is told only that the request succeeded. Exceptions while building
 * or sending the request reach onServiceFailed as a one-element list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.ResetPasswordAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class ResetPasswordAccountService extends CWalletService<ResetPasswordAccountServiceListener> {

    private String mEmail;

    public ResetPasswordAccountService(Context context, String email, ResetPasswordAccountServiceListener l) {
        super(context, l);
        mEmail = email;
    }

    @Override
    public void run() {

        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null email results in a body
            // without "email".
            json.put("email", mEmail);
            callService("members/reset_password", HTTPCaller.HTTPMethod.POST, json);

        } catch (Exception e) {
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

    @Override
    public void requestSucceed(final Object result) {

        mListener.response();
    }
}
