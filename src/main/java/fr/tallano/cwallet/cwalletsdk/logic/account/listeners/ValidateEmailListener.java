/*
 * Callbacks used by ValidateEmailLogic: a data-free success, and a failure with a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface ValidateEmailListener {
    void onValidateEmailSucceed();

    void onValidateEmailFailed(CWalletException ex);
}
