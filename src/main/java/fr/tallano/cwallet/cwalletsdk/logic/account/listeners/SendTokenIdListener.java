/*
 * Callback pair telling the caller whether sending the token succeeded or failed.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface SendTokenIdListener {

    void onSendTokenIdSucceed();
    void onSendTokenIdFailed(CWalletException exception);

}
