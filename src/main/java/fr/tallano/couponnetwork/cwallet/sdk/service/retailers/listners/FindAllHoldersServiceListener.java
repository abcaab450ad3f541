/*
 * Callback contract that receives the member's Holders once the holder list has been fetched.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers.listners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Holders;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindAllHoldersServiceListener extends CWalletServiceListener {

	void response(Holders holders);
	
}
