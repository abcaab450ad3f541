/*
 * Removes a basket item either locally or through the server. An item with a null or blank id, or
 * any BasketItemOffLine, is removed from the offline basket store and the listener is told at
 * once. Any other item is deleted through DeleteOfferFromBasketService. On success, response also
 * drops the item from the retailer's cached basket before notifying the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.DeleteOfferFromBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItemOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.DeleteOfferFromBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.DeleteOfferFromBasketServiceListener;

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
            super.run();
        } catch (Exception e1) {
            // A failure in the inherited run is only logged here, and the deletion still goes
            // ahead.
            e1.printStackTrace();
        }

        // if off line
        if (mBasketItem.getId() == null || mBasketItem.getId().trim().length() <= 0 ||
                mBasketItem instanceof BasketItemOffLine) {

            BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(mContext);

            // The entry is looked up in storage by offer id and retailer id rather than by the
            // passed object, so the removed object is the one held in the store.
            BasketItem existingItem = basketsOffLine.getBasketItemByOfferIdAndRetailerId(mBasketItem.getOfferId(), mBasketItem.getRetailerId());
            basketsOffLine.remove(existingItem);

            StorageBasketOffLineService.saveBasketOffLine(mContext, basketsOffLine);

            if (mListener != null) {
                mListener.onDeleteOfferFromBasketSucceed();
            }
        } else
            new DeleteOfferFromBasketService(mContext, mBasketItem.getId(), this).run();
    }

    @Override
    public void response() {
        try {
            // The cached basket is updated only when the item has a non-blank retailer id, because
            // that id selects which stored basket to load and save.
            if(mBasketItem.getRetailerId() != null && mBasketItem.getRetailerId().trim().length() > 0) {
                Baskets baskets = StorageBasketService.loadBasket(mContext, mBasketItem.getRetailerId());
                BasketItem existingItem = baskets.getBasketItemByOfferId(mBasketItem.getOfferId());
                // An item missing from the cache is not an error: the basket is still saved and
                // success is still reported.
                if(existingItem != null) {
                    baskets.remove(existingItem);
                }
                StorageBasketService.saveBasket(mContext, mBasketItem.getRetailerId(), baskets);
            }
            mListener.onDeleteOfferFromBasketSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onDeleteOfferFromBasketFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Only the first reported error is forwarded, and only when a listener was given.
        if(mListener != null)
            mListener.onDeleteOfferFromBasketFailed(errors.get(0));
    }
}
