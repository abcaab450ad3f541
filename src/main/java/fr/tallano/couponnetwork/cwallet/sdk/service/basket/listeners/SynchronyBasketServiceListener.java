package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for the basket synchrony service; response() only signals completion.
 */
public interface SynchronyBasketServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the synchrony service returns a response.
	 */
	void response();
}
