/*
 * Callback pair for account deletion: no success data, and a CWalletException on failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface DeleteAccountListener {
    void onDeleteAccountSucceed();

    void onDeleteAccountFailed(CWalletException ex);
}
