/*
 * Callback pair for logout: success carries no data, failure a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface LogoutAccountListener {
    void onLogoutAccountSucceed();

    void onLogoutAccountFailed(CWalletException ex);
}
