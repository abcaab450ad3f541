package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for looking up offers by a scanned barcode; the match set arrives as one Offers
 * collection.
 */
public interface FindOfferByBarcodeServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the find offer service returns a response.
	 * @param offers the found offers.
	 */
	void response(Offers offers);
}
