package fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

/**
 * Callbacks for finding offers from a scanned barcode; success gets the matching offers.
 */
public interface FindOfferByBarcodeListener {


    /**
     * Called when the operation succeeded
     */
    public void onFindOfferByBarcodeSucceed(Offers offers);


    /**
     * Called when the operation failure
     * @param offersException :    offers exception
     */
    public void onFindOfferByBarcodeFailed(CWalletException offersException);

}
