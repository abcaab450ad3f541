package fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Receives the parsed covers on success.
 */
public interface GetInreadCoversServiceListener extends CWalletServiceListener {

	/**
	 * Called if the request is succeeded
	 *
	 * @param inreadCovers
	 */
    void response(InreadCovers inreadCovers);

}
