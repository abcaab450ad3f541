/*
 * Final result of replaying queued offline subscriptions: fires when the queue empties or when
 * replay stops offline.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface SynchronyGamesSubscriptionListener {
    void onSynchronyGamesSubscriptionSucceed();
    void onSynchronyGamesSubscriptionFailed(CWalletException exception);
}
