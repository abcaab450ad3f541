/*
 * Loads a retailer's basket and merges in the offline items stored for that retailer. When the
 * user is authenticated, GetBasketService fetches the basket, and response caches it with
 * StorageBasketService before returning the merged result. Otherwise, or when the service fails,
 * the cached basket merged with offline items goes through onGetBasketFailed, so the listener
 * still gets data it can show on failure.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.StorageAccountService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.GetBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.StorageBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.GetBasketServiceListener;

import java.util.ArrayList;

public class GetBasketLogic extends CwalletLogic implements GetBasketServiceListener {

    private GetBasketListener mListener;
    private String mRetailerId;

    public GetBasketLogic(Context context, String retailerId, GetBasketListener listener) {
        super(context);
        mListener = listener;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e1) {
            return;
        }

        // Without authentication the server is not contacted; the cached basket is returned with a
        // login_info_empty error instead.
        if (AuthenticationManager.with(mContext).isAuthenticated()) {
            new GetBasketService(mContext, mRetailerId, this).run();
        } else {
            if (mListener != null) {
                Baskets baskets = StorageBasketService.loadBasket(mContext, mRetailerId);
                baskets = addItemOffLine(baskets);
                mListener.onGetBasketFailed(baskets, CWalletException.getCWalletException(mContext, "login_info_empty"));
            }
        }
    }

    protected Customer loadCustomer() {
        return StorageAccountService.loadCustomer(mContext);
    }

    @Override
    public void response(Baskets baskets) {
        try {
            // The server basket is cached before the offline items are merged, so the stored copy
            // holds only server items.
            StorageBasketService.saveBasket(mContext, mRetailerId, baskets);
            baskets = addItemOffLine(baskets);

            mListener.onGetBasketSucceed(baskets);
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGetBasketFailed(baskets, new CWalletException(e));
        }
    }

    /**
     * Narrows the offline store to this retailer and inserts those items at the front of the given
     * basket, which is changed in place and returned. Example: server items [A, B] and offline [X]
     * give [X, A, B].
     */
    private Baskets addItemOffLine(Baskets baskets) {
        BasketsOffLine basketsOffLine = StorageBasketOffLineService.loadBasketOffLine(mContext);
        basketsOffLine = basketsOffLine.getBasketOffLineByRetailer(mRetailerId);
        // A null result from the retailer filter leaves the basket unchanged.
        if(basketsOffLine != null)
            baskets.addAll(0, basketsOffLine);
        return baskets;
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        if (mListener != null) {
            Baskets baskets = StorageBasketService.loadBasket(mContext, mRetailerId);
            baskets = addItemOffLine(baskets);
            mListener.onGetBasketFailed(baskets, errors.get(0));
        }
    }
}
