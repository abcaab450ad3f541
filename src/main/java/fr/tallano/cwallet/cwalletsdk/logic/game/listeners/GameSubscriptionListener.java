/*
 * Callbacks for a game subscription: an offline success carries Games, an online success carries
 * nothing, and a failure carries a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Games;

public interface GameSubscriptionListener {

    void onGameSubscriptionOffLineSucceed(Games games);

    void onGameSubscriptionSucceed();

    void onGameSubscriptionFailed(CWalletException exception);
}
