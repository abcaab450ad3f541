/*
 * Callback for a single-game lookup: success hands over one Game; failures use inherited methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.game.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindGameServiceListener extends CWalletServiceListener {
    void response(Game game);
}
