/*
 * Fetches expired offers for a retailer, filtered by FilterOffers and a brand id, through
 * FindExpiredOffersService with this object as its listener, then reports to a
 * FindExpiredOffersListener. Unfiltered results are stored per retailer with
 * StorageExpiredOffersService. On a service failure, that stored copy is handed back with the
 * first error, giving the caller the last known list.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindExpiredOffersListener;
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindExpiredOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.StorageExpiredOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindExpiredOffersServiceListener;

import java.util.ArrayList;

/**
 * Class used to find expired offers
 *
 */
public class FindExpiredOffersLogic extends CwalletLogic implements FindExpiredOffersServiceListener {
    private FindExpiredOffersListener mListener;
    private String mRetailerId;
    /**
     * Defaults to "0" when no brand is given or brandId is null; it is sent to the service but not
     * used when deciding whether to cache.
     */
    private String mBrandId;
    private FilterOffers mFilterOffers;


    /**
     * Class that find expired offers
     *
     * @param context     Context
     * @param retailerId  String
     * @param filters     FilterOffers
     * @param listener    FindExpiredOffersListener
     */
    public FindExpiredOffersLogic(Context context, String retailerId, FilterOffers filters, FindExpiredOffersListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mFilterOffers = filters;
        mBrandId = "0";
    }

    public FindExpiredOffersLogic(Context context, String retailerId, FilterOffers filters, String brandId, FindExpiredOffersListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mFilterOffers = filters;
        mBrandId = (brandId == null ? "0" : brandId);
    }

    @Override
    public void run() {
        try {
            // A throw from the base run ends the request with no service call and no callback.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindExpiredOffersService service = new FindExpiredOffersService(mContext, mRetailerId, mFilterOffers, mBrandId, this);
        service.run();
    }

    @Override
    public void response(Offers response) {
        /*
		 * Success
		 */
        // Save the response locally
        if (mFilterOffers.isEmpty()){
            // A filtered list is not saved, so the stored copy stays the last unfiltered list for
            // the retailer.
            StorageExpiredOffersService.save(mContext, mRetailerId, response);
        }

        // Call succeed listener
        mListener.onFindExpiredOffersSucceed(response);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {

        // The message is logged before the null check, so it is written even when no listener is
        // set.
        Log.d("cwWebService", "Result Expired offers error : "+errors.get(0).getLocalizedMessage());
        /*
		 * Failure
		 */
        if (mListener != null) {

            // Get the offers from local storage
            Offers model = StorageExpiredOffersService.load(mContext, mRetailerId);

            // Call failed listener
            mListener.onFindExpiredOffersFailed(model, new CWalletException(errors.get(0)));
        }
    }
}
