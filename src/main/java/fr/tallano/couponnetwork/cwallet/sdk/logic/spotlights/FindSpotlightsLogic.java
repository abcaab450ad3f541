/*
 * Loads spotlights for one retailer through a service and relays the result to the listener,
 * saving each successful result to storage. The failure callback carries a Spotlights value
 * alongside the error. That value is the stored copy when the save or the success callback throws,
 * and an empty new instance when the service itself reports failure.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.spotlights.listeners.FindSpotlightsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.FindSpotlightsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.StorageSpotlightsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.listeners.FindSpotlightsServiceListener;

import java.util.ArrayList;

/**
 * FindSpotlightsLogic
 */
public class FindSpotlightsLogic extends CwalletLogic implements FindSpotlightsServiceListener {
    private FindSpotlightsListener mListener;
    private String mRetailerId;

    /**
     * Constructor
     * 
     * @param context
     * @param retailerId
     * @param listener
     */
    public FindSpotlightsLogic(Context context, String retailerId, FindSpotlightsListener listener) {
        super(context);

        mListener = listener;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            // A throwing base run ends the request silently; no listener method is called.
            return;
        }

        new FindSpotlightsService(mContext, mRetailerId, this).run();
    }

    @Override
    public void response(Spotlights spotlights) {
        try {
            // The save happens before the listener is told, so if saving throws, the catch reports
            // failure with whatever load returns from storage.
            StorageSpotlightsService.save(mContext, spotlights);
            mListener.onFindSpotlightsSucceed(spotlights);
        } catch (Exception e) {

            e.printStackTrace();
            mListener.onFindSpotlightsFailed(StorageSpotlightsService.load(mContext), new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> messages) {
        // Only the first error in the list is forwarded, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        mListener.onFindSpotlightsFailed(new Spotlights(), messages.get(0));
    }
}
