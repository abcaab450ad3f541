package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;

/**
 * Callbacks used by GetBrandsOffersLogic; on success the list begins with an added category whose
 * id is "0".
 */
public interface GetBrandsOffersListener {

    /**
     * Callback which will be called if the offer categories was successfully get.
     *
     * @param offerCategories Returned {@link OfferCategories}.
     */
    void onGetBrandsOffersSucceed(OfferCategories offerCategories);

    /**
     * Callback which will be called if the offer categories could not be get.
     *
     * @param e {@link CWalletException}
     */
    void onGetBrandsOffersFailed(CWalletException e);
}
