/*
 * Listener whose success callback receives retailers as a list of strings, extending the base
 * service listener contract.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

import java.util.List;

public interface GetAllRetailersBasketServiceListener extends CWalletServiceListener {

	void onGetAllRetailersBasketServiceSucceeded(List<String> retailers);
}
