package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;

/**
 * Callbacks for loading a basket; on failure a cached basket is passed along with the error.
 */
public interface GetBasketListener {

    /**
     * Called when the operation succeed
     */
    public void onGetBasketSucceed(Baskets basket);

    /**
     * Called when the operation failure
     * @param cacheBasket : cache of the basket
     * @param offersException :    offers exception
     */
    public void onGetBasketFailed(Baskets cacheBasket, CWalletException offersException);

}
