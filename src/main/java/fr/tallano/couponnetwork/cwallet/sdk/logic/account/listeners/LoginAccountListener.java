/*
 * Callback pair for login: a success call with no argument, or a failure with a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface LoginAccountListener {

    public void onLoginSucceed();

    public void onLoginFailed(CWalletException error);
}
