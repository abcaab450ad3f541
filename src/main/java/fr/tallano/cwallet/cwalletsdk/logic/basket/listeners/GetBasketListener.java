/*
 * Callbacks for loading baskets; the failure callback carries a Baskets value alongside the
 * exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;

public interface GetBasketListener {

    void onGetBasketSucceed(Baskets baskets);
    void onGetBasketFailed(Baskets baskets, CWalletException exception);
}
