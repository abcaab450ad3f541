/*
 * Callback contract that `GetCategoriesOffersLogic` calls with the categories as `Criterias` on
 * success, or with an exception on failure.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;

public interface GetCategoriesOffersListener {

    void onGetCategoriesOffersSucceed(Criterias pCategories);

    void onGetCategoriesOffersFailed(CWalletException pException);
}
