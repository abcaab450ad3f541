package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

/**
 * Callbacks for fetching expired offers; the failure callback receives both an offers object and
 * the exception.
 */
public interface FindExpiredOffersListener {

    /**
     * Callback which will be called if the expired offers was successfully get.
     *
     * @param offers Returned offers.
     */
    void onFindExpiredOffersSucceed(Offers offers);

    /**
     * Callback which will be called if the expired offers could not be get.
     *
     * @param offers Returned offers.
     */
    void onFindExpiredOffersFailed(Offers offers, CWalletException e);
}
