package fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for a request that yields one Game. Failures arrive through the inherited listener
 * methods.
 */
public interface FindGameServiceListener extends CWalletServiceListener {

	/**
	 * Called if the request is succeeded
	 * 
	 * @param game
	 */
	void response(Game game);

}
