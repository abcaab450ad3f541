/*
 * Requests a two-factor code for one customer id. run() first runs the base CwalletLogic step,
 * then starts a Request2FACodeService with this object as its callback. The service answers
 * through response() or onServiceFailed(), and both forward the outcome to the
 * Request2FACodeListener. Every listener call is null-checked, so a null listener drops all
 * results.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.Request2FACodeListener;
import fr.tallano.cwallet.cwalletsdk.service.account.Request2FACodeService;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.Request2FACodeServiceListener;

import java.util.ArrayList;

public class Request2FACodeLogic extends CwalletLogic implements Request2FACodeServiceListener{

    private Request2FACodeListener mListener;
    private String mCustomerId;

    public Request2FACodeLogic(Context pContext, String pCustomerId, Request2FACodeListener pListener) {
        super(pContext);
        mCustomerId = pCustomerId;
        mListener = pListener;
    }

    @Override
    public void run() {

        try {
            // If the base run throws, the failure is reported and the request is not sent.
            super.run();
        } catch (Exception ex) {
            if (mListener != null) mListener.onRequest2FACodeFailed(new CWalletException(ex));
            return;
        }

        // The service gets this object as its listener, so its outcome comes back through
        // response() or onServiceFailed() below.
        Request2FACodeService lService = new Request2FACodeService(mContext, mCustomerId, this);
        lService.run();
    }

    @Override
    public void response() {
        // An exception thrown by the listener's own success callback is caught and reported to the
        // same listener as a failure.
        try {
            if (mListener != null) {
                mListener.onRequest2FACodeSucceed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if(mListener != null) {
                mListener.onRequest2FACodeFailed(new CWalletException(ex));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> mErrors) {
        if (mListener != null) {
            // Only the first error of the list is passed on; get(0) throws on an empty list.
            mListener.onRequest2FACodeFailed(mErrors.get(0));
        }
    }
}
