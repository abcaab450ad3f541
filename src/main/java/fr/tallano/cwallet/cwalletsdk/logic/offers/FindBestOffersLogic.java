/*
 * Fetches the best offers for a retailer through FindBestOffersService, with this object as the
 * service's listener. A success is saved with StorageBestOffersService and then passed to the
 * caller. A service failure instead returns the offers last saved for that retailer, together with
 * the first error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindBestOffersListener;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindBestOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.StorageBestOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindBestOffersServiceListener;

import java.util.ArrayList;

/**
 * Logic that find the best offers
 */
public class FindBestOffersLogic extends CwalletLogic implements FindBestOffersServiceListener {

    private FindBestOffersListener mListener;
    private String mRetailerId;


    /**
     * Class that find the best offers
     *
     * @param context Context
     * @param retailerId String
     * @param listener FindBestOffersListener
     *
     */
    public FindBestOffersLogic(Context context, String retailerId , FindBestOffersListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            // An exception here stops the request before the service starts, and no callback is
            // made.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindBestOffersService service = new FindBestOffersService(mContext, mRetailerId, this);
        service.run();
    }

    @Override
    public void response(Offers response) {
        /*
		 * Success
		 */
        try {

            // Save the response locally
            StorageBestOffersService.save(mContext, mRetailerId, response);

            // Call succeed listener
            mListener.onFindBestOffersSucceed(response);

        } catch (Exception e) {
            // Reached when either the save or the success callback throws. If
            // onFindBestOffersSucceed was the one that threw, the listener then also gets
            // onFindBestOffersFailed, with the fresh response rather than the stored copy.
            e.printStackTrace();
            mListener.onFindBestOffersFailed(response, new CWalletException(e));
        }
    }

    /**
     * Storage is read by retailer id, the same key response saves under, so the fallback is the
     * last list saved for this retailer.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        /*
		 * Failure
		 */
        if (mListener != null) {

            // Get the offers from local storage
            Offers model = StorageBestOffersService.load(mContext, mRetailerId);

            // Call failed listener
            mListener.onFindBestOffersFailed(model, new CWalletException(errors.get(0)));
        }
    }
}
