/*
 * Callback for a game-list lookup: success hands over one Games collection; failures use inherited
 * methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.game.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Games;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindGamesServiceListener extends CWalletServiceListener {
    void response(Games games);
}
