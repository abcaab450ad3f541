/*
 * Callback pair reporting the success of a SynchronyGames subscription, or its failure with a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface SynchronyGamesSubscriptionListener {


    void onSynchronyGamesSubscriptionSucceed();

    void onSynchronyGamesSubscriptionFailed(CWalletException exception);
}
