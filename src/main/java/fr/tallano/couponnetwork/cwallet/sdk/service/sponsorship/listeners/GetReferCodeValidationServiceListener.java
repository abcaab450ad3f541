package fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * 
 * Event listener dedicated to capture event from GetReferCodeValidationService.
 *
 */
public interface GetReferCodeValidationServiceListener extends CWalletServiceListener {

	/**
	 * Returns the result of GetReferCodeValidationService.
	 * @param activated if true, then it is valid code
	 */
	public void response(boolean activated);

}
