/*
 * Callback pair for login with Facebook: a success call with no argument, or a failure carrying a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface LoginWithFacebookAccountListener {

    public void onLoginWithFacebookSucceed();

    public void onLoginWithFacebookFailed(CWalletException error);
}
