/*
 * Callback for a game subscription whose success carries no data, only the signal.
 */
package fr.tallano.cwallet.cwalletsdk.service.game.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GameSubscriptionServiceListener extends CWalletServiceListener {
    void response();
}
