/*
 * Looks up the offers that match a scanned barcode for one retailer. run does the base-class
 * check, then starts FindOfferByBarcodeService with this object as its callback. Matching offers
 * arrive in response and errors arrive in onServiceFailed, and each is passed to the listener.
 * Nothing is cached or queued offline.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.basket.FindOfferByBarcodeService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.FindOfferByBarcodeServiceListener;

import java.util.ArrayList;

public class FindOfferByBarcodeLogic extends CwalletLogic implements FindOfferByBarcodeServiceListener {

    private FindOfferByBarcodeListener mListener;

    private String mBarcode;
    private String mRetailerId;

    public FindOfferByBarcodeLogic(Context context, String retailerId, String barcode, FindOfferByBarcodeListener listener) {
        super(context);

        mListener = listener;
        mRetailerId = retailerId;
        mBarcode = barcode;
    }

    @Override
    public void run() {
        try {
            // An exception here ends the request without any listener callback.
            super.run();
        }
        catch (Exception e){
            return;
        }

        FindOfferByBarcodeService findOfferService = new FindOfferByBarcodeService(mContext, mRetailerId, mBarcode, this);
        findOfferService.run();
    }

    @Override
    public void response(Offers offers) {
        try {
            // If the success callback throws, the exception is wrapped in a CWalletException and
            // sent to the same listener's failure callback.
            mListener.onFindOfferByBarcodeSucceed(offers);
        }
        catch (Exception e){
            e.printStackTrace();
            mListener.onFindOfferByBarcodeFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Autres erreurs
        if(mListener != null) {
            // Only the first of the reported errors is passed on.
            mListener.onFindOfferByBarcodeFailed(errors.get(0));
        }
    }
}
