package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for removing an offer from the basket; response() carries no payload, only the signal
 * that the call succeeded.
 */
public interface DeleteOfferFromBasketServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the delete offer from basket service returns a response.
	 */
	void response();
}
