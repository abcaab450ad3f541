/*
 * Fetches the offer categories of one retailer and passes them unchanged to a
 * GetOfferCategoriesListener. run calls the base run and, if that returns normally, starts
 * GetOfferCategoriesService with the retailer id and this object as callback. The service then
 * calls response on success or onServiceFailed on error. A null listener is allowed: each listener
 * call is guarded, so the request still runs but its outcome is dropped.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetOfferCategoriesListener;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;
import fr.tallano.cwallet.cwalletsdk.service.offers.GetOfferCategoriesService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.GetOfferCategoriesServiceListener;

import java.util.ArrayList;

public class GetOfferOfferCategoriesLogic extends CwalletLogic implements GetOfferCategoriesServiceListener {

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================
    private GetOfferCategoriesListener mListener;
    private String mRetailerId;


    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================
    public GetOfferOfferCategoriesLogic(Context context, String retailerId, GetOfferCategoriesListener listener) {

        super(context);
        mListener = listener;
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
            // A throw from the base run is wrapped in a CWalletException for the listener, and the
            // service is not started.
            if (mListener != null) mListener.onGetOfferCategoriesFailed(new CWalletException(e));
            return;
        }

        new GetOfferCategoriesService(mContext, mRetailerId, this).run();
    }

    @Override
    public void response(OfferCategories offerCategories) {

        if (mListener != null) {
            mListener.onGetOfferCategoriesSucceed(offerCategories);
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWEXs) {
        if (mListener != null) {
            // Of the service's exceptions, only the first is forwarded; an empty list would make
            // get(0) throw.
            mListener.onGetOfferCategoriesFailed(cWEXs.get(0));
        }
    }
}
