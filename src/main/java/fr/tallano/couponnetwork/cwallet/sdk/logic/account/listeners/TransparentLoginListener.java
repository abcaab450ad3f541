/*
 * Callback pair for a login whose success hands over a String named params; failure carries a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface TransparentLoginListener {

    public void onLoginSucceed(String params);

    public void onLoginFailed(CWalletException error);
}
