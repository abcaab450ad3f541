/*
 * Callback contract for fetching one offer: success gives an `Offer`, and failure gives an `Offer`
 * plus the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;

public interface FindOfferListener {

    void onFindOfferSucceed(Offer pOffers);

    void onFindOfferFailed(Offer pOffers, CWalletException pException);
}
