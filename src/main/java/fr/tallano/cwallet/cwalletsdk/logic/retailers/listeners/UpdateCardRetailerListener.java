/*
 * Callback contract reporting whether a card's retailer update succeeded, or the exception when it
 * failed.
 */
package fr.tallano.cwallet.cwalletsdk.logic.retailers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface UpdateCardRetailerListener {

    void onUpdateCardRetailerSucceed();
    void onUpdateCardRetailerFailed(CWalletException e);
}
