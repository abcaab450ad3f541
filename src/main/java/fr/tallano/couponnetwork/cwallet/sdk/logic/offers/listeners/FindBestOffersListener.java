/*
 * Callback contract for fetching best offers: success gives an `Offers` value, and failure gives
 * an `Offers` value plus the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public interface FindBestOffersListener {

    void onFindBestOffersSucceed(Offers pOffers);

    void onFindBestOffersFailed(Offers pOffers, CWalletException pException);
}
