package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;

/**
 * Callbacks for adding an offer, with a separate success when the offer is kept offline.
 */
public interface AddOfferInBasketListener {

    /**
     * Called when the operation succeed by connecting to internet
     */
    public void onAddOfferInBasketSucceed();

    /**
     * Called when the operation succeed in offline mode
     */
    public void onAddOfferInBasketOffLineSucceed(Baskets basket);

    /**
     * Called when the operation failure
     * @param offersException :    offers exception
     */
    public void onAddOfferInBasketFailed(CWalletException offersException);

}
