/*
 * Asks the server to send a two-factor code to the current member. run POSTs the member id from
 * the SDK's account info to "members/two_factor_authentication_sender". requestSucceed only
 * signals completion and ignores the reply body.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.Request2FACodeServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import java.util.ArrayList;

import org.json.JSONObject;

public class Request2FACodeService extends CWalletService<Request2FACodeServiceListener> {

    public Request2FACodeService(Context context, Request2FACodeServiceListener l) {
        super(context, l);
    }


    @Override
    public void run() {

        try {
            JSONObject json = new JSONObject();
            // The id is taken only from getInfoAccount, with no AuthenticationManager fallback.
            // Because JSONObject.put with a null value removes the key, a null id leaves member_id
            // out of the body.
            json.put("member_id", CwalletFrSDK.with(getContext()).getInfoAccount().getCustomerId());
            callService("members/two_factor_authentication_sender", HTTPCaller.HTTPMethod.POST, json);

        } catch (Exception e) {
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }


    @Override
    public void requestSucceed(final Object result) {

        try {
            // An exception thrown by the listener's own response callback is caught and reported
            // again through onServiceFailed.
            mListener.response();
        } catch (Exception e) {
            ArrayList<CWalletException> listE = new ArrayList<>();
            listE.add(new CWalletException(e));
            mListener.onServiceFailed(listE);
        }

    }

}
