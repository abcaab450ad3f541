package fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for a request whose success carries no payload.
 */
public interface GameSubscriptionServiceListener extends CWalletServiceListener {

	/**
	 * Called if the request is succeeded
	 * 
	 */
	void response();

}
