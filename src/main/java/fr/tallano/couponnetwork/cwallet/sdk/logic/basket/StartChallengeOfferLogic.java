package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffer;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.AddOfferInBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageChallengesOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.AddOfferInBasketServiceListener;

import java.util.ArrayList;

/**
 * Adds one challenge offer to a retailer's basket, falling back to local offline storage when the
 * service reports no connection.
 */
public class StartChallengeOfferLogic extends CwalletLogic implements AddOfferInBasketServiceListener{

    private StartChallengeOfferListener mListener;
    private String mRetailerId;
    // Offer to add to the basket, online or offline
    private ChallengeOffer mOffer;

    /**
     * The offer and retailer id are used unchecked in run and on failure, so neither should be
     * null; the listener may be null.
     */
    public StartChallengeOfferLogic(Context context, ChallengeOffer offer, String retailerId, StartChallengeOfferListener listener) {

        // Call to the parent constructor
        super(context);

        // Save the listener to tack action
        this.mListener = listener;

        // Save the retailer id
        this.mRetailerId = retailerId;

        // Save the offer
        this.mOffer = offer;
    }

    /**
     * Unlike the other basket logics, this run does not call super.run() first, so the service
     * starts with no parent check.
     */
    @Override
    public void run() {

        // Instantiate the service with this logic as its listener
        AddOfferInBasketService addOfferInBasketService = new AddOfferInBasketService(mContext, this.mOffer.getOfferId(), this.mRetailerId, this);

        // Launch the add offer in basket service
        addOfferInBasketService.run();
    }

    @Override
    public void response() {
        // A null listener turns success into a no-op.
        if (this.mListener != null) {
            this.mListener.onStartChallengeOfferSucceed();

        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cwalletExceptions){
        //Catch the first and the only exception
        CWalletException offerException = cwalletExceptions.get(0);

        // Only the "no_connection" code takes the offline path; every other error code goes to
        // onStartChallengeOfferFailed.
        if ("no_connection".equals(offerException.getErrorCode())) {

            // Load the challenge offline
            BasketsOffLine basketsOffLine = StorageChallengesOffLineService.loadChallengesOffLine(mContext);
            // The lookup by offer id and retailer id keeps a repeated start from adding the same
            // offer twice offline.
            BasketItemOffLine offerInBasket = basketsOffLine.getBasketItemByOfferIdAndRetailerId(mOffer.getOfferId(), this.mRetailerId);

            // The offline challenges are saved only when the offer was added, so a duplicate
            // leaves storage untouched.
            if (offerInBasket == null) {
                // Add offer to basket offline challengesOffLine
                basketsOffLine.add(new BasketItemOffLine(mOffer, this.mRetailerId));
                StorageChallengesOffLineService.saveChallengesOffLine(mContext, basketsOffLine);
            }

            // The offer is already saved offline at this point; with a null listener the in-memory
            // basket is not reloaded.
            if (this.mListener != null) {

                // Reload local basket with this productsInBaskets offline
                StorageBasketService.loadBasket(mContext, this.mRetailerId).addAll(0, basketsOffLine.getBasketOffLineByRetailer(mRetailerId));

                // No connection: the offer was stored offline
                this.mListener.onStartChallengeOfferOffLineSucceed();
            }

        } else {
            // Any other error is reported to the listener
            if (this.mListener != null) {
                this.mListener.onStartChallengeOfferFailed(offerException);
            }
        }

    }



    /**
     * Interface responsible of the response callback.
     */
    public interface StartChallengeOfferListener {

        /**
         * Called when the service call was done without error.
         */
        public void onStartChallengeOfferSucceed();

        /**
         * Called when error occurred
         *
         * @param offerException exception reference
         */
        public void onStartChallengeOfferFailed(CWalletException offerException);

        /**
         * Called when no connection was available and the offer was kept offline instead of on the
         * server.
         */
        public void onStartChallengeOfferOffLineSucceed();


    }
}
