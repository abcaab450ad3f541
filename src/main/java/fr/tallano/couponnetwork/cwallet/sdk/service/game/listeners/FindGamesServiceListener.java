package fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for a request that yields a Games collection. Failures arrive through the inherited
 * listener methods.
 */
public interface FindGamesServiceListener extends CWalletServiceListener {

	/**
	 * Called if the request is succeeded
	 * 
	 * @param games
	 */
	void response(Games games);
}
