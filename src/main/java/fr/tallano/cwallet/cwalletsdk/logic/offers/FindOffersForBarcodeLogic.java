/*
 * Looks up the offers tied to a barcode for a retailer by running FindOffersByBarcodeService, with
 * this object as its FindOfferByBarcodeListener. It implements the same listener interface it
 * forwards to, relaying each service callback to the caller's listener. No result is cached.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindOffersByBarcodeService;

public class FindOffersForBarcodeLogic extends CwalletLogic implements FindOfferByBarcodeListener {

    private final FindOfferByBarcodeListener mListener;
    private final String mRetailerId;
    private final String mBarcode;

    /**
     * Class get list of Offer only refer to the barcode
     *
     * @param context  Context
     * @param retailerId String
     * @param barcode String
     * @param listener FindOfferByBarcodeListener
     * @hide
     */
    public FindOffersForBarcodeLogic(Context context, String retailerId, String barcode, FindOfferByBarcodeListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mBarcode = barcode;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // Passing this, not mListener, routes both outcomes through the methods below.
        FindOffersByBarcodeService service = new FindOffersByBarcodeService(mContext, mRetailerId, mBarcode, this);
        service.run();
    }

    /*
     * FindOfferByBarcodeSucceed
     */

    @Override
    public void onFindOfferByBarcodeSucceed(Offers offers) {
        try{
            // If the caller's success callback throws, the exception is wrapped and sent to
            // onFindOfferByBarcodeFailed on the same listener.
            mListener.onFindOfferByBarcodeSucceed(offers);
        }catch (Exception ex){
            ex.printStackTrace();
            mListener.onFindOfferByBarcodeFailed(new CWalletException(ex));
        }
    }

    /*
     * FindOfferByBarcodeFailed
     */

    @Override
    public void onFindOfferByBarcodeFailed(CWalletException exception) {
        // With a null listener, a failure does nothing.
        if (mListener != null) {
            mListener.onFindOfferByBarcodeFailed(exception);
        }
    }
}
