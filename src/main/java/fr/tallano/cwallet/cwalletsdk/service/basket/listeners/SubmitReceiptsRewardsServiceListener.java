/*
 * Listener with a single no-argument response callback, extending the base service listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface SubmitReceiptsRewardsServiceListener extends CWalletServiceListener {

	void response();
}
