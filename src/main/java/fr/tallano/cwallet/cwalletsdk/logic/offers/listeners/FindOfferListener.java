package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Offer;

/**
 * Callbacks for fetching a single offer; the failure callback receives both an offer object and
 * the exception.
 */
public interface FindOfferListener {

    /**
     * Callback which will be called if the offer was successfully get.
     *
     * @param offer Returned offer.
     */
    void onFindOfferSucceed(Offer offer);

    /**
     * Callback which will be called if the offer could not be get.
     *
     * @param offer Returned offer.
     */
    void onFindOfferFailed(Offer offer, CWalletException e);
}
