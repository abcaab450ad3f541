/*
 * Callbacks for the games list lookup; a failure also carries the last saved list for display.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;

public interface FindGamesListener {
    void onFindGamesSucceed(Games games);
    void onFindGamesFailed(Games gamesFromCache, CWalletException cWalletException);
}
