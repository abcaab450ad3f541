package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

/**
 * Callbacks for fetching all offers of a retailer; the failure callback also receives an offers
 * object alongside the exception.
 */
public interface FindAllOffersListener {

    /**
     * Callback which will be called if the retailer offers was successfully get.
     *
     * @param offers Returned offers.
     */
    void onFindAllOffersSucceed(Offers offers);

    /**
     * Callback which will be called if the retailer offers could not be get.
     *
     * @param offers Returned offers.
     */
    void onFindAllOffersFailed(Offers offers, CWalletException e);
}
