/*
 * Callback contract through which a caller receives the full Offers result, alongside the
 * inherited failure callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindAllOffersServiceListener extends CWalletServiceListener {
    void response(Offers offers);
}
