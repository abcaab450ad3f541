/*
 * Callback pair for refreshing the access token: a success call with no argument, or a failure
 * carrying a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface RefreshAccessTokenListener {

    public void onRefreshAccessTokenSucceed();

    public void onRefreshAccessTokenFailed(CWalletException cwalletException);
}
