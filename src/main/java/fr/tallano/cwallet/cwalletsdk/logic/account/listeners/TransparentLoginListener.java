/*
 * Callbacks used by TransparentLoginLogic: success carries the access token string, failure a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface TransparentLoginListener {
    void onLoginSucceed(String accessToken);

    void onLoginFailed(CWalletException ex);
}
