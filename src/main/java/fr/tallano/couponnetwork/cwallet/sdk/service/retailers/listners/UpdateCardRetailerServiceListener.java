/*
 * Callback contract used by both the update and delete card services to signal success without
 * data.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface UpdateCardRetailerServiceListener extends CWalletServiceListener {

	public void response();
	
}
