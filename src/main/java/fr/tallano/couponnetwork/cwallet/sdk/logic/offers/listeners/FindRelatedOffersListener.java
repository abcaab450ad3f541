/*
 * Callback contract for fetching related offers: success gives an `Offers` value, and failure
 * gives only the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public interface FindRelatedOffersListener {

    void onFindRelatedOffersSucceed(Offers pOffers);

    void onFindRelatedOffersFailed(CWalletException pException);
}
