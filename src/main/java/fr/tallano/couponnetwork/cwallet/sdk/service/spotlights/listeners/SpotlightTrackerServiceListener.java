package fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Carries no data, since the tracking reply has no content the SDK uses.
 */
public interface SpotlightTrackerServiceListener extends CWalletServiceListener {
	/**
	 * Called when the spotlight tracking request succeeded.
	 */
	public void response();
}
