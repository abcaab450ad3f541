/*
 * Callback contract that delivers a Criterias result for brands, with failures arriving through
 * the inherited failure callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetBrandsOffersServiceListener extends CWalletServiceListener {
    void response(Criterias criterias);
}
