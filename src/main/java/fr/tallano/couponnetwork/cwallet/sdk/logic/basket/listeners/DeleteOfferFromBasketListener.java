package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

/**
 * Callbacks for deleting an offer; only a connected success has its own callback.
 */
public interface DeleteOfferFromBasketListener {

    /**
     * Called when the operation succeed by connecting to internet
     */
    public void onDeleteOfferFromBasketSucceed();


    /**
     * Called when the operation failure
     * @param offersException :    offers exception
     */
    public void onDeleteOfferFromBasketFailed(CWalletException offersException);

}
