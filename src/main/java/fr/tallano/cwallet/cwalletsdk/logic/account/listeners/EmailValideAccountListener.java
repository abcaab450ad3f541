/*
 * Callback pair whose success method carries a boolean result and whose failure carries a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface EmailValideAccountListener {
    void onEmailValideAccountSucceed(boolean result);

    void onEmailValideAccountFailed(CWalletException ex);
}
