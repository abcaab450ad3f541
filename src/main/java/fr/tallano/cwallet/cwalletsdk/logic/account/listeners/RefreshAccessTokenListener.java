/*
 * Callback pair for refreshing the access token, with a CWalletException passed on failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface RefreshAccessTokenListener {
    void onRefreshAccessTokenSucceed();

    void onRefreshAccessTokenFailed(CWalletException ex);
}
