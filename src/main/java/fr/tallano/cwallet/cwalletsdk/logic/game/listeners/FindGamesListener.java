/*
 * Callback pair for a games-list lookup, reporting either Games or a CWalletException together
 * with a Games value.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Games;

public interface FindGamesListener {

    void onFindGamesSucceed(Games games);

    void onFindGamesFailed(Games games, CWalletException exception);
}
