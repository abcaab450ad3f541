package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for adding an offer to the basket; response() carries no payload, so a caller re-reads
 * the basket if it needs the result.
 */
public interface AddOfferInBasketServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the add offer in basket service returns a response.
	 */
	void response();
}
