package fr.tallano.couponnetwork.cwallet.sdk.service.session.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.NewVersionMessage;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * 
 * Event listener dedicated to capture event from Session Check Version Service
 *
 */
public interface SessionCheckVersionServiceListener extends CWalletServiceListener {

	/**
	 * Returns the result of Session Check Version Service
	 * @param newVersionMessage
	 */
	public void response(NewVersionMessage newVersionMessage);

}
