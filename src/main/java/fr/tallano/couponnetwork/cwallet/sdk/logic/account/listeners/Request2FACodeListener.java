/*
 * Callback pair for requesting a 2FA code: a success call with no argument, or a failure carrying
 * a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface Request2FACodeListener {

    public void onRequest2FACodeSucceed();

    public void onRequest2FACodeFailed(CWalletException cwalletException);

}
