/*
 * Adds a payload-free response callback to the base service listener contract.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface SynchronyBasketServiceListener extends CWalletServiceListener {

	void response();
}
