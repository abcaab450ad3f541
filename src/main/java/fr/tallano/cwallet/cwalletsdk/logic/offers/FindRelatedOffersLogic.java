/*
 * Fetches the offers related to one offer of one retailer and passes the outcome to a
 * FindRelatedOffersListener. run first calls the base run, then starts a FindRelatedOffersService
 * with this object as its callback, so the service later calls either response or onServiceFailed
 * here. The retailer and offer ids are fixed at construction and are only read when run starts the
 * service.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindRelatedOffersListener;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindRelatedOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindRelatedOffersServiceListener;

import java.util.ArrayList;

public class FindRelatedOffersLogic extends CwalletLogic implements FindRelatedOffersServiceListener {

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================
    private FindRelatedOffersListener mListener;
    private String mOfferId;
    private String mRetailerId;


    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================
    public FindRelatedOffersLogic(Context context,String retailerId, String offerId, FindRelatedOffersListener listener) {

        super(context);
        mListener = listener;
        mOfferId = offerId;
        mRetailerId = retailerId;
    }


    // ==========================================================================================
    // PUBLICS
    // ==========================================================================================
    @Override
    public void run() {

        try {
            super.run();
        } catch (Exception e) {
            // If the base run throws, the service is never started and neither listener callback
            // is made.
            return;
        }

        new FindRelatedOffersService(mContext, mRetailerId, mOfferId, this).run();
    }

    @Override
    public void response(Offers offers) {

        try {
            // If the listener's success handler throws, the exception is wrapped in a
            // CWalletException and passed to its failure handler, so one response can reach both
            // callbacks.
            mListener.onFindRelatedOffersSucceed(offers);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onFindRelatedOffersFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWEXs) {
        if (mListener != null) {
            // Only the first exception of the list is reported; an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            mListener.onFindRelatedOffersFailed(cWEXs.get(0));
        }
    }
}
