/*
 * Callback contract that delivers a Criterias result for categories, with failures arriving
 * through the inherited failure callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetCategoriesOffersServiceListener extends CWalletServiceListener {
	void response(Criterias criterias);
}
