/*
 * Fetches the details of one offer for a retailer through FindOfferService, with this object as
 * its listener. On success, the returned Offer is stamped with the requested offer and retailer
 * ids. It is then stored through the challenge-offer or plain-offer detail storage, depending on
 * its type, and passed to the FindOfferListener. On failure, the caller gets the cached details
 * read from StorageOffersDetailsService.
 */
package fr.tallano.cwallet.cwalletsdk.logic.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.offers.listeners.FindOfferListener;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffer;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.service.offers.FindOfferService;
import fr.tallano.cwallet.cwalletsdk.service.offers.StorageChallengeOfferDetailsService;
import fr.tallano.cwallet.cwalletsdk.service.offers.StorageOffersDetailsService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindOfferServiceListener;

import java.util.ArrayList;

/**
 * Logic to find Offer details.
 *
 */
public class FindOfferLogic extends CwalletLogic implements FindOfferServiceListener {

    private final FindOfferListener mListener;
    private final String mOfferId;
    private final String mRetailerId;

    /**
     * Class used to find offer details
     *
     * @param offerId  String
     * @param listener FindOfferListener
     * @hide
     */
    public FindOfferLogic(Context context, String retailerId, String offerId, FindOfferListener listener) {
        super(context);
        mListener = listener;
        mOfferId = offerId;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            // If the base run throws, no request is made and no callback fires.
            super.run();
        } catch (Exception e) {
            return;
        }

        FindOfferService service = new FindOfferService(mContext, mRetailerId, mOfferId, this);
        service.run();
    }

    @Override
    public void response(Offer response) {
        /*
		 * Success
		 */
        try {

            // Fill the mandatory fields on the main model before saving
            response.setOfferId(mOfferId);
            // Both ids are set before either save call, so the stored copy carries the ids this
            // request was made with.
            response.setRetailerId(mRetailerId);

            // Save the response locally
            if (response instanceof ChallengeOffer){
                // A ChallengeOffer goes to its own storage; any other Offer uses
                // StorageOffersDetailsService.
                StorageChallengeOfferDetailsService.saveChallengeOfferDetails(mContext, (ChallengeOffer) response);
            }else {
                StorageOffersDetailsService.saveOfferDetails(mContext, response);
            }

            // Call succeed listener
            mListener.onFindOfferSucceed(response);

        } catch (Exception e) {
            e.printStackTrace();
            // Reached when stamping, saving or the success callback throws, so the listener may
            // get both callbacks. The cached details are read from StorageOffersDetailsService
            // even for a ChallengeOffer, and this load is not guarded.
            mListener.onFindOfferFailed(StorageOffersDetailsService.loadOfferDetails(mContext, mOfferId, mRetailerId), new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        /*
		 * Failure
		 */
        if (mListener != null) {

            // Get the offer using cache
            Offer model = null;
            try {
                // A failing load is printed and leaves model null. The callback still runs, with
                // the first error passed on unwrapped.
                model = StorageOffersDetailsService.loadOfferDetails(mContext, mOfferId, mRetailerId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Call failed listener
            mListener.onFindOfferFailed(model, errors.get(0));
        }
    }
}
