/*
 * Callback pair for referral-code validation: a no-argument success, or a failure carrying the
 * exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface GetReferCodeValidationListener {
	
	public void onGetReferCodeValidationSucceed();
	public void onGetReferCodeValidationFailed(CWalletException e);
}
