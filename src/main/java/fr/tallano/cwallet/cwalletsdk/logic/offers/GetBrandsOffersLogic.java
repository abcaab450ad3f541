/*
 * Fetches offer categories for one retailer's brands, puts an extra entry at the front, and hands
 * the list to a GetBrandsOffersListener. run calls the base run, then starts
 * GetBrandsOffersService with this object as callback, and the service replies through response or
 * onServiceFailed. The failure paths skip the call when the listener is null.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.GetBrandsOffersListener;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategory;
import fr.tallano.cwallet.cwalletsdk.service.offers.GetBrandsOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.GetBrandsOffersServiceListener;

import java.util.ArrayList;

public class GetBrandsOffersLogic extends CwalletLogic implements GetBrandsOffersServiceListener {

    // ==========================================================================================
    // ATTRIBUTES
    // ==========================================================================================
    private GetBrandsOffersListener mListener;
    private String mRetailerId;


    // ==========================================================================================
    // CONSTRUCTORS
    // ==========================================================================================
    public GetBrandsOffersLogic(Context context, String retailerId, GetBrandsOffersListener listener) {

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
            // An error from the base run is wrapped and reported, and the return keeps the service
            // from starting.
            if (mListener != null) mListener.onGetBrandsOffersFailed(new CWalletException(e));
            return;
        }

        new GetBrandsOffersService(mContext, mRetailerId, this).run();
    }

    @Override
    public void response(OfferCategories categories) {

        try {

            // The list received from the service is changed in place: a new category with only its
            // id set to "0" goes to index 0, so service ids "5","7" reach the listener as
            // "0","5","7".
            OfferCategory category = new OfferCategory();
            category.setId("0");
            categories.add(0, category);

            mListener.onGetBrandsOffersSucceed(categories);

        } catch (Exception e) {
            // A null category list or a throw from the success handler lands here and is reported
            // through the failure callback.
            e.printStackTrace();
            mListener.onGetBrandsOffersFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWEXs) {
        if (mListener != null) {
            // Of the service's exceptions, only the first is forwarded.
            mListener.onGetBrandsOffersFailed(cWEXs.get(0));
        }
    }
}
