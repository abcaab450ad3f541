/*
 * Callback contract that hands back related offers as one Offers object, with failures arriving
 * through the inherited callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindRelatedOffersServiceListener extends CWalletServiceListener {
    void response(Offers offers);
}
