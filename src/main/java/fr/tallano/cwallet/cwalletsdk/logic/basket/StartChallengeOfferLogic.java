/*
 * Starts a challenge offer for a retailer by sending it through the same add-to-basket web service
 * used for ordinary offers, but with its own offline queue. run calls AddOfferInBasketService
 * directly, without the base-class run. Success reaches response and errors reach onServiceFailed.
 * On a "no_connection" error the challenge is queued once per offer and retailer pair in the
 * challenges storage, which SynchronyChallengesLogic later sends and clears, and the listener gets
 * its offline-success callback.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.model.BasketItemOffLine;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffer;
import fr.tallano.cwallet.cwalletsdk.service.basket.AddOfferInBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageChallengesOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.AddOfferInBasketServiceListener;

import java.util.ArrayList;

public class StartChallengeOfferLogic extends CwalletLogic implements AddOfferInBasketServiceListener {

    private StartChallengeOfferListener mListener;

    private ChallengeOffer mOffer;
    private String mRetailerId;

    public StartChallengeOfferLogic(Context context, ChallengeOffer offer, String retailerId, StartChallengeOfferListener listener) {
        super(context);

        mListener = listener;

        mRetailerId = retailerId;
        mOffer = offer;
    }

    @Override
    public void run() {
        // The service receives only the offer id and the retailer id.
        new AddOfferInBasketService(mContext, mOffer.getOfferId(), mRetailerId, this).run();
    }

    @Override
    public void response() {
        if(mListener != null) {
            mListener.onStartChallengeOfferSucceed();
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        CWalletException exception = errors.get(0);

        // Internet access
        if ("no_connection".equals(exception.getErrorCode())) {
            // Challenge items are kept in storage separate from the queue AddOfferInBasketLogic
            // uses, so basket sync and challenge sync each send only their own items.
            BasketsOffLine basketsOffLine = StorageChallengesOffLineService.loadChallengesOffLine(mContext);
            BasketItemOffLine basketItemOffLine = basketsOffLine.getBasketItemByOfferIdAndRetailerId(mOffer.getOfferId(), mRetailerId);

            // The lookup of an existing item prevents duplicates, and storage is written only when
            // a new item was appended.
            if (basketItemOffLine == null) {
                // Createbasket OFF-line pour rappeler lors de la connexion
                basketItemOffLine = new BasketItemOffLine(mOffer, mRetailerId);
                basketsOffLine.add(basketItemOffLine);

                // Save basket
                StorageChallengesOffLineService.saveChallengesOffLine(mContext, basketsOffLine);
            }

            // The offline callback carries no data; the caller only learns that the challenge was
            // queued for a later sync.
            if (mListener != null) {
                // Load basket storage in cache
                Baskets basketItems = StorageBasketService.loadBasket(mContext, mRetailerId);

                // Add offer off-line(if exist)
                BasketsOffLine basketsOffLineFilterByRetailer = basketsOffLine.getBasketOffLineByRetailer(mRetailerId);
                basketItems.addAll(0, basketsOffLineFilterByRetailer);

                // Send response
                mListener.onStartChallengeOfferOffLineSucceed();
            }
        }
        // Autre erreur
        else {
            if(mListener != null) {
                mListener.onStartChallengeOfferFailed(exception);
            }
        }
    }

    /**
     * The three outcomes of a challenge start: accepted by the server, queued offline after a
     * "no_connection" error, or failed with the first reported error.
     */
    public interface StartChallengeOfferListener {
        void onStartChallengeOfferSucceed();

        void onStartChallengeOfferOffLineSucceed();

        void onStartChallengeOfferFailed(CWalletException error);
    }
}
