/*
 * Callback contract that delivers a single Offer, with failures arriving through the inherited
 * failure callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindOfferServiceListener extends CWalletServiceListener {
	void response(Offer offer);
}
