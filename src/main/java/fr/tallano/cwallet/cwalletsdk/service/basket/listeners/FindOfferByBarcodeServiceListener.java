/*
 * Listener whose response callback receives an Offers model, layered on the base service listener
 * contract.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindOfferByBarcodeServiceListener extends CWalletServiceListener {

	void response(Offers offers);
}
