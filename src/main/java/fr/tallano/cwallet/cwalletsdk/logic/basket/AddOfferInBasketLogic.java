/*
 * Adds an offer to a retailer's basket through a web service, and falls back to an offline queue
 * when the service reports no connection. run does the base-class check, then starts
 * AddOfferInBasketService with this object as its callback. The service answers through response
 * on success or onServiceFailed on error. On a "no_connection" error the offer is queued once per
 * offer and retailer pair, and the listener gets the cached basket with that retailer's queued
 * items in front. Any other error is passed on unchanged.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.AddOfferInBasketListener;
import fr.tallano.cwallet.cwalletsdk.model.BasketItemOffLine;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.service.basket.AddOfferInBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.AddOfferInBasketServiceListener;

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
            // If the base-class run throws, the request is dropped: no service call is made and no
            // listener callback fires.
            super.run();
        } catch (Exception e) {
            return;
        }

        new AddOfferInBasketService(mContext, mOffer.getOfferId(), mRetailerId, this).run();
    }

    @Override
    public void response() {
        if (mListener == null) return;
        // If the success callback itself throws, the exception is wrapped and sent to the same
        // listener's failure callback.
        try {
            mListener.onAddOfferInBasketSucceed();
        }
        catch (Exception e) {
            e.printStackTrace();
            mListener.onAddOfferInBasketFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Only the first error in the list is inspected, so the list is expected to be non-empty.
        CWalletException exception = errors.get(0);

        // Internet access
        if ("no_connection".equals(exception.getErrorCode())) {
            BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(mContext);
            BasketItemOffLine basketItemOffLine = basketsOffLine.getBasketItemByOfferIdAndRetailerId(mOffer.getOfferId(), mRetailerId);

            // The lookup by offer id and retailer id keeps duplicates out of the queue: adding the
            // same offer twice while offline stores one item, and storage is written only when a
            // new item was appended.
            if (basketItemOffLine == null) {
                // Createbasket OFF-line pour rappeler lors de la connexion
                basketItemOffLine = new BasketItemOffLine(mOffer, mRetailerId);
                basketsOffLine.add(basketItemOffLine);

                // Save basket
                StorageBasketOffLineService.saveBasketOffLine(mContext, basketsOffLine);
            }

            if (mListener != null) {
                // Load basket storage in cache
                Baskets basketItems = StorageBasketService.loadBasket(mContext, mRetailerId);

                // Add offer off-line(if exist)
                BasketsOffLine basketsOffLineFilterByRetailer = basketsOffLine.getBasketOffLineByRetailer(mRetailerId);
                // Queued items are inserted at index 0, so offline additions come before the
                // cached server items; for example, cached [A, B] with queued [C] gives [C, A, B].
                basketItems.addAll(0, basketsOffLineFilterByRetailer);

                // Add basketOffLine in basket and send response
                mListener.onAddOfferInBasketOffLineSucceed(basketItems);
            }
        }
        // Autre erreur
        else {
            if(mListener != null) {
                mListener.onAddOfferInBasketFailed(exception);
            }
        }
    }
}
