package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

import java.util.List;

/**
 * Callback listing the retailers present in the basket, delivered as plain retailer identifier
 * strings.
 */
public interface GetAllRetailersBasketServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the get all retailers in the basket succeeded.
	 */
	void onGetAllRetailersBasketServiceSucceeded(List<String> retailers);
}
