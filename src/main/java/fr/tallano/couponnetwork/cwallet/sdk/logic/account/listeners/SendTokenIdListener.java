/*
 * Callback pair for sending a token id: a success call with no argument, or a failure carrying a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface SendTokenIdListener {

    public void onSendTokenIdSucceed();

    public void onSendTokenIdFailed(CWalletException cwalletException);

}
