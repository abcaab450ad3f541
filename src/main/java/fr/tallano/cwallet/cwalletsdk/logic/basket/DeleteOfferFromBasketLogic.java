/*
 * Removes an item from a retailer's basket, either on the server or only from the offline queue.
 * run picks the path from the item itself. Items with a non-blank server id that are not
 * BasketItemOffLine instances go to DeleteOfferFromBasketService, which reports back through
 * response or onServiceFailed. Every other item is removed from offline storage and reported as
 * succeeded at once. After a server deletion, response applies the same removal to the cached
 * basket stored for that retailer.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.DeleteOfferFromBasketListener;
import fr.tallano.cwallet.cwalletsdk.model.BasketItem;
import fr.tallano.cwallet.cwalletsdk.model.BasketItemOffLine;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.service.basket.DeleteOfferFromBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.DeleteOfferFromBasketServiceListener;

import java.util.ArrayList;

public class DeleteOfferFromBasketLogic extends CwalletLogic implements DeleteOfferFromBasketServiceListener {

    private DeleteOfferFromBasketListener mListener;
    private BasketItem mBasketItem;

    public DeleteOfferFromBasketLogic(Context context, BasketItem basketItem, DeleteOfferFromBasketListener listener) {
        super(context);

        mListener = listener;
        mBasketItem = basketItem;
    }

    @Override
    public void run() {
        try {
            // An exception from the base-class run is only printed here, and the deletion still
            // goes ahead.
            super.run();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Offer known by the server
        if(mBasketItem.getId() != null && mBasketItem.getId().trim().length() > 0 && !(mBasketItem instanceof BasketItemOffLine)) {
            // Delete offer in basket
            new DeleteOfferFromBasketService(mContext, mBasketItem.getId(), this).run();
        }
        // Offer created in local, no need to request a web service, remove from BasketOffLine
        else {
            // This branch handles items whose id is null or blank after trimming (for example "
            // ") and every BasketItemOffLine, even one with an id. The queue entry is matched by
            // offer id and retailer id, the same key AddOfferInBasketLogic uses when it queues.
            BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(mContext);
            BasketItemOffLine basketItemOffLine = basketsOffLine.getBasketItemByOfferIdAndRetailerId(mBasketItem.getOfferId(), mBasketItem.getRetailerId());

            // If no entry matched, null is passed to remove, and the listener is still notified of
            // success.
            basketsOffLine.remove(basketItemOffLine);

            StorageBasketOffLineService.saveBasketOffLine(mContext, basketsOffLine);

            if (mListener != null) {
                mListener.onDeleteOfferFromBasketSucceed();
            }
        }
    }

    @Override
    public void response() {
        try {
            // Remove offer in basket
            if(mBasketItem.getRetailerId() != null && mBasketItem.getRetailerId().trim().length() > 0) {
                // The cache is only updated when the item names a retailer. With a null or blank
                // retailer id the cache is left alone, but the success callback still fires.
                Baskets basket = StorageBasketService.loadBasket(mContext, mBasketItem.getRetailerId());

                // Matching is by offer id within that retailer's basket. If the item is not in the
                // cache, the basket is saved back unchanged.
                BasketItem basketItem = basket.getBasketItemByOfferId(mBasketItem.getOfferId());

                if (basketItem != null) {
                    basket.remove(basketItem);
                }

                // Save basket
                StorageBasketService.saveBasket(mContext, mBasketItem.getRetailerId(), basket);
            }

            // Like the failure path, this call is guarded against a null listener.
            if (mListener != null) {
                mListener.onDeleteOfferFromBasketSucceed();
            }
        }
        catch (Exception e){
            // Failures while loading or saving the cache are reported as a failed deletion, even
            // though the server already accepted it.
            e.printStackTrace();
            if (mListener != null) {
                mListener.onDeleteOfferFromBasketFailed(new CWalletException(e));
            }
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Autre erreur
        if(mListener != null) {
            // Only the first error is passed on. Neither the cached basket nor the offline queue
            // is changed on this path.
            mListener.onDeleteOfferFromBasketFailed(errors.get(0));
        }
    }
}
