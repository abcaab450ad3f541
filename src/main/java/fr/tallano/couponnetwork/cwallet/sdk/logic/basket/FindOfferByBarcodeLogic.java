/*
 * Looks up offers for a barcode at a given retailer through FindOfferByBarcodeService. It passes
 * the resulting Offers, or the first service error, to a FindOfferByBarcodeListener. run calls the
 * inherited run first and drops the lookup if that throws.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.FindOfferByBarcodeListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.FindOfferByBarcodeService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.FindOfferByBarcodeServiceListener;

import java.util.ArrayList;

public class FindOfferByBarcodeLogic extends CwalletLogic implements FindOfferByBarcodeServiceListener {

    private FindOfferByBarcodeListener mListener;
    private String mRetailerId;
    private String mBarcode;

    public FindOfferByBarcodeLogic(Context context, String retailerId, String mBarcode, FindOfferByBarcodeListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        this.mBarcode = mBarcode;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e1) {
            return;
        }

        new FindOfferByBarcodeService(mContext, mRetailerId, mBarcode, this).run();
    }

    @Override
    public void response(Offers offers) {
        try {
            // If the listener's success handler throws, the exception is wrapped and sent to the
            // same listener's failure handler.
            mListener.onFindOfferByBarcodeSucceed(offers);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFindOfferByBarcodeFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Only the first error is forwarded, and nothing happens when no listener was given.
        if (mListener != null)
            mListener.onFindOfferByBarcodeFailed(errors.get(0));
    }
}
