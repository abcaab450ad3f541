/*
 * Fetches in-read covers for one category and retailer through GetInreadCoversService and reports
 * the outcome to a GetInreadCoversListener. run first calls the base-class run, then starts the
 * service with this object as its callback. On success the result is saved through
 * StorageInreadCoversService before the listener is told. That saved copy is what a later service
 * failure falls back to. On failure the last saved covers are loaded and passed to the listener
 * together with the first reported error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.inreadcover;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.inreadcover.listeners.GetInreadCoversListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;
import fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.GetInreadCoversService;
import fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.StorageInreadCoversService;
import fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.listeners.GetInreadCoversServiceListener;

import java.util.ArrayList;

public class GetInreadCoversLogic extends CwalletLogic implements GetInreadCoversServiceListener {

    private final String mRetailerId;
    private final int mCategoryId;
    /**
     * response calls this without a check, while onServiceFailed skips the callback when it is
     * null.
     */
    private GetInreadCoversListener mListener;

    /**
     * Instantiates a new get inread covers logic.
     *
     * @param context the context
     * @param categoryId the category id
     * @param retailerId the retailer id
     * @param listener the listener
     */
    public GetInreadCoversLogic(Context context, int categoryId, String retailerId, GetInreadCoversListener listener) {
        super(context);
        this.mCategoryId = categoryId;
        this.mRetailerId = retailerId;
        this.mListener = listener;
    }

    /* (non-Javadoc)
     * @see fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic#run()
     */
    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // Any exception from the base run ends the call here, so no service is started and the
            // listener is never called.
            return;
        }

        new GetInreadCoversService(mContext, mCategoryId, mRetailerId, this).run();

    }

    /* (non-Javadoc)
     * @see fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.listeners.GetInreadCoversServiceListener#response(fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers)
     */
    @Override
    public void response(InreadCovers result) {
        // Saving comes before the callback, so the stored copy already holds this result if a
        // later request fails.
        StorageInreadCoversService.save(mContext, result);
        mListener.onGetInreadCoversSucceed(result);
    }

    /* (non-Javadoc)
     * @see fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover.listeners.GetInreadCoversServiceListener#onServiceFailed(java.util.ArrayList)
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> arrayList) {
        if (mListener != null) {
            // This returns whatever response last saved, which is handed to the listener alongside
            // the error.
            InreadCovers result = StorageInreadCoversService.load(mContext);
            // Only the first exception of the list is passed on, wrapped in a new
            // CWalletException; an empty list would throw IndexOutOfBoundsException here.
            mListener.onGetInreadCoversFailed(result,new CWalletException(arrayList.get(0)));
        }
    }

}
