package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback delivering the whole basket collection once the get basket service responds.
 */
public interface GetBasketServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when get basket service returns a response.
	 * @param basket the received basket
	 */
	void response(Baskets basket);
}
