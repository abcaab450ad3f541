package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

/**
 * Callbacks used by FindRelatedOffersLogic, whose success callback may be followed by the failure
 * callback if it throws.
 */
public interface FindRelatedOffersListener {

    /**
     * Callback which will be called if the related offers was successfully get.
     *
     * @param offers Returned offers.
     */
    void onFindRelatedOffersSucceed(Offers offers);

    /**
     * Callback which will be called if the related offers could not be get.
     *
     * @param e {@link CWalletException}
     */
    void onFindRelatedOffersFailed(CWalletException e);
}
