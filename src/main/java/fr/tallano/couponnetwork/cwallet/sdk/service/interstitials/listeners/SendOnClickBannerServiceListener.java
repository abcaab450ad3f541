package fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Success callback with an untyped payload.
 */
public interface SendOnClickBannerServiceListener extends CWalletServiceListener {

	/**
	 * Called if the request is succeeded
	 * 
	 * @param object
	 */
	void response(Object object);
}
