/*
 * Listener whose response callback receives a Baskets model, extending the base service listener
 * contract.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetBasketServiceListener extends CWalletServiceListener {

	void response(Baskets offers);
}
