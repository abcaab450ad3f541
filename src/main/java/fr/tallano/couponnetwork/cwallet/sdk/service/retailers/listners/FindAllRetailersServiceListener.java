/*
 * Callback contract that receives the Retailers collection produced by a retailer list request.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Retailers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindAllRetailersServiceListener extends CWalletServiceListener {
	void response(Retailers retailers);
}
