/*
 * Callbacks reporting whether deleting an offer from a basket succeeded or failed with a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface DeleteOfferFromBasketListener {

    void onDeleteOfferFromBasketSucceed();
    void onDeleteOfferFromBasketFailed(CWalletException exception);
}
