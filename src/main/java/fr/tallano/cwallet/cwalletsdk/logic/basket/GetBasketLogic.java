/*
 * Loads a retailer's basket and merges the offline queue of added offers into whatever it returns.
 * run needs an authenticated session. With one, it starts GetBasketService. Without one, it
 * answers at once with the cached basket and a "login_info_empty" error. A server answer is saved
 * to the per-retailer cache before the merge, so the stored copy holds only server items. On
 * service failure the listener gets the cached basket together with the first error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.GetBasketListener;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;
import fr.tallano.cwallet.cwalletsdk.service.basket.GetBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.basket.StorageBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.GetBasketServiceListener;

import java.util.ArrayList;

public class GetBasketLogic extends CwalletLogic implements GetBasketServiceListener {

    private GetBasketListener mListener;

    private String mCustomerId;
    private String mRetailerId;

    public GetBasketLogic(Context context, String customerId, String retailerId, GetBasketListener listener) {
        super(context);

        mListener = listener;

        mCustomerId = customerId;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            // An exception from the base-class run ends the request silently, before
            // authentication is checked.
            super.run();
        }
        catch (Exception e){
            return;
        }

        AuthenticationManager authenticationManager = AuthenticationManager.with(mContext);

        // Without authentication no request is sent, but the failure callback still carries a
        // basket, so the caller can show cached content.
        if(authenticationManager.isAuthenticated()) {
            GetBasketService getBasketService = new GetBasketService(mContext, mCustomerId, mRetailerId, this);
            getBasketService.run();
        }
        else {
            // Send error login not good
            if (mListener != null) {
                // Load basket storage in cache
                Baskets basketItems = StorageBasketService.loadBasket(mContext, mRetailerId);

                // Add offer off-line(if exist)
                basketItems = addItemOffLine(basketItems);

                mListener.onGetBasketFailed(basketItems, CWalletException.getCWalletException(mContext, "login_info_empty"));
            }
        }
    }

    @Override
    public void response(Baskets basketItems) {
        try {
            // Save basket
            StorageBasketService.saveBasket(mContext, mRetailerId, basketItems);

            // Add item OFF-line
            basketItems = addItemOffLine(basketItems);

            mListener.onGetBasketSucceed(basketItems);
        }
        catch (Exception e){
            e.printStackTrace();
            // If saving throws, the basket passed here has no offline items yet. If the success
            // callback throws, it already includes them.
            mListener.onGetBasketFailed(basketItems, new CWalletException(e));
        }
    }

    /**
     * Filters the whole offline queue down to this retailer and inserts those items at the front
     * of the given basket, then returns that same changed object. For example, server [A, B] with
     * queued [C] gives [C, A, B].
     */
    private Baskets addItemOffLine(Baskets baskets) {
        BasketsOffLine basketsOffLineStorage = StorageBasketOffLineService.loadBasketOffLine(mContext);
        BasketsOffLine basketsOffLine = basketsOffLineStorage.getBasketOffLineByRetailer(mRetailerId);

        // Add offer off-line(if exist)
        if(basketsOffLine != null) {
            // The insertion is skipped when the filter returns null, leaving the basket as it was.
            baskets.addAll(0, basketsOffLine);
        }

        return baskets;
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Send error with the cached basket
        if (mListener != null) {
            // Load basket storage in cache
            Baskets basketItems = StorageBasketService.loadBasket(mContext, mRetailerId);

            // Add offer off-line(if exist)
            basketItems = addItemOffLine(basketItems);

            // Only the first error is passed on, with the cached and merged basket.
            mListener.onGetBasketFailed(basketItems, errors.get(0));
        }
    }
}
