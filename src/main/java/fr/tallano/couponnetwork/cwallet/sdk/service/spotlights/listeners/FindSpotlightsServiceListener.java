package fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Receives spotlights from FindSpotlightsService in server order.
 */
public interface FindSpotlightsServiceListener extends CWalletServiceListener {

	/**
	 * Returns all {@link Spotlights}.
	 * @param spotlights the spotlights found
	 */
	public void response(Spotlights spotlights);

}
