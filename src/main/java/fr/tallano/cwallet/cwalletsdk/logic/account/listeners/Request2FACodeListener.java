/*
 * Callbacks used by Request2FACodeLogic: a data-free success and a failure with its
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface Request2FACodeListener {
    void onRequest2FACodeSucceed();

    void onRequest2FACodeFailed(CWalletException ex);
}
