/*
 * Callback contract for fetching expired offers: success gives an `Offers` value, and failure
 * gives an `Offers` value plus the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public interface FindExpiredOffersListener {

    void onFindExpiredOffersSucceed(Offers pOffers);

    void onFindExpiredOffersFailed(Offers pOffers, CWalletException pException);
}
