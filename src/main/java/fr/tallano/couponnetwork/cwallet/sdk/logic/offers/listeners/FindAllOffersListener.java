/*
 * Callback contract for fetching all offers: success gives an `Offers` value, and failure gives an
 * `Offers` value plus the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public interface FindAllOffersListener {

    void onFindAllOffersSucceed(Offers pOffers);

    void onFindAllOffersFailed(Offers pOffers, CWalletException pException);
}
