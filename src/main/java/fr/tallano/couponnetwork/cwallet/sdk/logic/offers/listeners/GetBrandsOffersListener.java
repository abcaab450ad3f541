/*
 * Callback contract for fetching offer brands, which arrive as `Criterias` on success or as an
 * exception on failure.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;

public interface GetBrandsOffersListener {

    void onGetBrandsOffersSucceed(Criterias pBrands);

    void onGetBrandsOffersFailed(CWalletException pException);
}
