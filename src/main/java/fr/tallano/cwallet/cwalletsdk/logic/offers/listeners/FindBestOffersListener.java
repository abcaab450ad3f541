package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

/**
 * Callbacks for fetching the best offers; the failure callback receives both an offers object and
 * the exception.
 */
public interface FindBestOffersListener {

    /**
     * Callback which will be called if the best offers was successfully get.
     *
     * @param offers Returned offers.
     */
    void onFindBestOffersSucceed(Offers offers);

    /**
     * Callback which will be called if the best offers could not be get.
     *
     * @param offers Returned offers.
     */
    void onFindBestOffersFailed(Offers offers, CWalletException e);
}
