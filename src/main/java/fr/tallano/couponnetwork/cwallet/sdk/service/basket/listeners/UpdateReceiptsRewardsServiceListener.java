package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for updating receipt rewards; response() only signals completion and passes no data.
 */
public interface UpdateReceiptsRewardsServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the update receipt rewards service returns a response.
	 */
	void response();
}
