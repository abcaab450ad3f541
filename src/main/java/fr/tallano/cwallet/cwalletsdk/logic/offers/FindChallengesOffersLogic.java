/*
 * Fetches challenge offers for a retailer, optionally narrowed by FilterOffers and a brand id, via
 * FindChallengesOffersService with this object as its listener. Results go to a
 * FindLrOffersListener. An unfiltered success is saved per retailer with
 * StorageChallengeOffersService. On a service failure, that saved copy is handed back with the
 * first error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindLrOffersListener;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffers;
import fr.tallano.cwallet.cwalletsdk.model.FilterOffers;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindChallengesOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.StorageChallengeOffersService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindLrOffersServiceListener;

import java.util.ArrayList;

public class FindChallengesOffersLogic extends CwalletLogic implements FindLrOffersServiceListener {

    private FindLrOffersListener mListener;
    private String mRetailerId;
    /**
     * "0" stands for no brand: the first constructor sets it, and the second uses it when brandId
     * is null.
     */
    private String mBrandId;
    private FilterOffers mFilterOffers;

    /**
     * Class that find all challenges offers
     *
     * @param context    Context
     * @param retailerId String
     * @param filters    FilterOffers
     * @param listener   FindLrOffersListener
     */
    public FindChallengesOffersLogic(Context context, String retailerId, FilterOffers filters, FindLrOffersListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mFilterOffers = filters;
        mBrandId = "0";
    }

    public FindChallengesOffersLogic(Context context, String retailerId, FilterOffers filters, String brandId, FindLrOffersListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mFilterOffers = filters;
        mBrandId = (brandId == null ? "0" : brandId);
    }

    @Override
    public void run() {
        try {
            // If the base run throws, the service never starts and the listener is not called.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindChallengesOffersService service = new FindChallengesOffersService(mContext, mRetailerId, mFilterOffers, mBrandId, this);
        service.run();
    }

    /**
     * Only the filters decide whether the result is stored, since mBrandId is not checked here. An
     * unfiltered request for one brand is therefore saved under the retailer key too.
     */
    @Override
    public void response(ChallengeOffers response) {
        /*
		 * Success
		 */

        if (mFilterOffers.isEmpty()) {
            // Save the response locally
            StorageChallengeOffersService.save(mContext, mRetailerId, response);
        }

        // Call succeed listener
        mListener.onFindChallengesOffersSucceed(response);
    }

    /**
     * The offers returned come from storage and may stem from an earlier request rather than this
     * one.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        /*
		 * Failure
		 */
        if (mListener != null) {

            // Get the offers from local storage
            ChallengeOffers model = StorageChallengeOffersService.load(mContext, mRetailerId);

            // Call failed listener
            mListener.onFindChallengesOffersFailed(model, new CWalletException(errors.get(0)));
        }
    }
}
