/*
 * Registers the device's token with the account service and reports the outcome to a
 * SendTokenIdListener. The base run is checked first, then a SendTokenIdAccountService is started
 * with this object as its listener. The service answers through response() on success or
 * onServiceFailed() on error, and each maps to one listener callback.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.SendTokenIdListener;
import fr.tallano.cwallet.cwalletsdk.service.account.SendTokenIdAccountService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.SendTokenIdAccountServiceListener;

import java.util.ArrayList;

public class SendTokenIdAccountLogic extends CwalletLogic implements SendTokenIdAccountServiceListener {

    private SendTokenIdListener mListener;
    private String mToken;
    private String mUserAgent;

    public SendTokenIdAccountLogic(Context context, String token, String userAgent, SendTokenIdListener listener) {
        super(context);
        this.mListener = listener;
        this.mToken = token;
        this.mUserAgent = userAgent;
    }

    @Override
    public void run() {
        // If the base run throws, the listener gets a failure and the service call below is
        // skipped, so no later success or failure callback follows.
        try {
            super.run();
        } catch (CWalletException e) {
            this.mListener.onSendTokenIdFailed(e);
            return;
        }

        // The service calls back into this object, so response() or onServiceFailed() follows from
        // here.
        new SendTokenIdAccountService(mContext, mToken, mUserAgent, this).run();
    }

    @Override
    public void response() {
        // An exception thrown by the listener's success callback is caught and passed back to the
        // same listener as a failure, so it can receive both calls.
        try {

            this.mListener.onSendTokenIdSucceed();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            this.mListener.onSendTokenIdFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        // Only the first exception is passed on; an empty list would make get(0) throw.
        this.mListener.onSendTokenIdFailed(exceptions.get(0));
    }
}
