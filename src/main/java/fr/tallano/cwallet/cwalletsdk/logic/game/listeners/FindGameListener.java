/*
 * Callback pair for a single-game lookup, reporting either a Game or a CWalletException together
 * with a Game.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Game;

public interface FindGameListener {

    void onFindGameSucceed(Game game);

    void onFindGameFailed(Game game, CWalletException exception);
}
