/*
 * Adds an offer to a retailer's basket through AddOfferInBasketService, with a local offline store
 * as fallback. run calls the inherited run, then starts the service with this object as its
 * callback. On success, response notifies the listener. On a no_connection error, onServiceFailed
 * saves the offer in offline storage and hands the listener the cached basket merged with that
 * retailer's offline items. Any other error goes straight to the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.AddOfferInBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.AddOfferInBasketServiceListener;

import java.util.ArrayList;

public class AddOfferInBasketLogic extends CwalletLogic implements AddOfferInBasketServiceListener {

    private AddOfferInBasketListener mListener;
    private Offer mOffer;
    private String mRetailerId;

    public AddOfferInBasketLogic(Context context, Offer offer, String retailerId, AddOfferInBasketListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
        mOffer = offer;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e1) {
            return;
        }

        new AddOfferInBasketService(mContext, mOffer.getOfferId(), mRetailerId, this).run();
    }

    @Override
    public void response() {
        // A null listener is allowed; both callbacks check for it before notifying.
        if (mListener == null) {
            return;
        }
        try {
            mListener.onAddOfferInBasketSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onAddOfferInBasketFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {

        CWalletException cwalletException = errors.get(0);

        // Only the no_connection error code triggers the offline fallback; every other code is
        // reported as a failure.
        if ("no_connection".equals(cwalletException.getErrorCode())) {

            BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(mContext);

            BasketItem existingItem = basketsOffLine.getBasketItemByOfferIdAndRetailerId(mOffer.getOfferId(), mRetailerId);
            // The offer is stored only when no offline entry with the same offer id and retailer
            // id exists, so repeated offline adds do not duplicate it.
            if(existingItem == null) {
                basketsOffLine.add(new BasketItemOffLine(mOffer, mRetailerId));
                StorageBasketOffLineService.saveBasketOffLine(mContext, basketsOffLine);
            }

            if (mListener != null) {
                Baskets baskets = StorageBasketService.loadBasket(mContext, mRetailerId);

                BasketsOffLine offLineItems = basketsOffLine.getBasketOffLineByRetailer(mRetailerId);
                // Offline items are inserted at index 0, ahead of the cached server items.
                // Example: cached [A, B] and offline [X] give [X, A, B].
                baskets.addAll(0, offLineItems);

                mListener.onAddOfferInBasketOffLineSucceed(baskets);
            }
        } else if (mListener != null) {
            mListener.onAddOfferInBasketFailed(cwalletException);
        }
    }
}
