/*
 * Callbacks for adding an offer to a basket: plain success, offline success with the resulting
 * Baskets, or failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;

public interface AddOfferInBasketListener {

    void onAddOfferInBasketSucceed();
    void onAddOfferInBasketOffLineSucceed(Baskets baskets);
    void onAddOfferInBasketFailed(CWalletException exception);
}
