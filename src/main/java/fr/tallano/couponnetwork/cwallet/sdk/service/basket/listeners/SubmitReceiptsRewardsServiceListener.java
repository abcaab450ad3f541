package fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Callback for submitting receipt rewards; response() only signals completion and passes no data.
 */
public interface SubmitReceiptsRewardsServiceListener extends CWalletServiceListener
{

	/**
	 * Method called when the submit receipt rewards service returns a response.
	 */
	void response();
}
