/*
 * Callback contract with a no-argument response signalling that a deletion completed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface DeleteCardRetailerServiceListener extends CWalletServiceListener {

	void response();
	
}
