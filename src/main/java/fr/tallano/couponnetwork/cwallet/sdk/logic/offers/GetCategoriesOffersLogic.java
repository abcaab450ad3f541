/*
 * Fetches the offer categories for one retailer. `run` does the base check first, then starts
 * `GetCategoriesOffersService` with this object as its callback. The service answers through
 * `response` on success or `onServiceFailed` on failure, and both relay the result to the caller's
 * listener only when that listener is non-null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.offers.listeners.GetCategoriesOffersListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Criterias;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.GetCategoriesOffersService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.GetCategoriesOffersServiceListener;

import java.util.ArrayList;

public class GetCategoriesOffersLogic extends CwalletLogic implements GetCategoriesOffersServiceListener {

    private GetCategoriesOffersListener mListener;
    private String mRetailerId;

    public GetCategoriesOffersLogic(Context pContext, String pRetailerId, GetCategoriesOffersListener pListener) {
        super(pContext);
        mListener = pListener;
        mRetailerId = pRetailerId;
    }

    @Override
    public void run() {
        // If the base run throws, the request is abandoned and the listener is told of the
        // failure.
        try {
            super.run();
        } catch (Exception e) {
            // Only a `CWalletException` reaches the listener; any other exception ends the run
            // with no callback at all.
            if (mListener != null && e instanceof CWalletException)
                mListener.onGetCategoriesOffersFailed((CWalletException) e);
            return;
        }

        // The service is created only after the base run has passed, and gets this object so its
        // answer returns through `response` or `onServiceFailed`.
        new GetCategoriesOffersService(mContext, mRetailerId, this).run();
    }

    @Override
    public void response(Criterias pCriterias) {
        if (mListener != null)
            mListener.onGetCategoriesOffersSucceed(pCriterias);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> pExceptions) {
        // Of the collected exceptions, only the first is passed on.
        if (mListener != null)
            mListener.onGetCategoriesOffersFailed(pExceptions.get(0));
    }
}
