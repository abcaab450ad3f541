/*
 * Login callbacks used by TokenLoginLogic: success carries no data, failure carries a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface LoginAccountListener {
    void onLoginSucceed();

    void onLoginFailed(CWalletException ex);
}
