/*
 * Callbacks for a barcode offer lookup: success delivers the matching Offers, failure a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

public interface FindOfferByBarcodeListener {

    void onFindOfferByBarcodeSucceed(Offers offers);
    void onFindOfferByBarcodeFailed(CWalletException exception);
}
