/*
 * Callback that receives an OfferCategories object as the result of its request, besides the
 * inherited base listener callbacks.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers.listeners;

import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetOfferCategoriesServiceListener extends CWalletServiceListener {
    public void response(OfferCategories response);
}
