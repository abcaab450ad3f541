package fr.tallano.cwallet.cwalletsdk.logic.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;

/**
 * Callbacks used by GetOfferOfferCategoriesLogic; on success the categories arrive exactly as the
 * service returned them.
 */
public interface GetOfferCategoriesListener {

    /**
     * Callback which will be called if the offer categories was successfully get.
     *
     * @param offerCategories Returned {@link OfferCategories}.
     */
    void onGetOfferCategoriesSucceed(OfferCategories offerCategories);

    /**
     * Callback which will be called if the offer categories could not be get.
     *
     * @param e {@link CWalletException}
     */
    void onGetOfferCategoriesFailed(CWalletException e);
}
