/*
 * Callbacks for a single game lookup; a failure also carries the game last saved for that id,
 * which may be null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;

public interface FindGameListener {
    void onFindGameSucceed(Game game);
    void onFindGameFailed(Game gameFromCache, CWalletException cWalletException);
}
