/*
 * Outcome of a game subscription: success, failure, or queued offline after a no_connection error,
 * with the whole queue passed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;

public interface GameSubscriptionListener {
    void onGameSubscriptionSucceed();
    void onGameSubscriptionFailed(CWalletException cWalletException);
    void onGameSubscriptionOffLineSucceed(Games offLineGames);
}
