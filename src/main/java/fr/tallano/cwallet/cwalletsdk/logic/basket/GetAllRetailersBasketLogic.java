/*
 * Fetches the list of retailers for which a customer has a basket. The service answers through
 * onGetAllRetailersBasketServiceSucceeded with retailer identifiers, or through onServiceFailed.
 * Both paths call the listener only when one is set.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.basket.listeners.GetAllRetailersBasketListener;
import fr.tallano.cwallet.cwalletsdk.service.basket.GetAllRetailersBasketService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.GetAllRetailersBasketServiceListener;

import java.util.ArrayList;
import java.util.List;

public class GetAllRetailersBasketLogic extends CwalletLogic implements GetAllRetailersBasketServiceListener {

    private GetAllRetailersBasketListener mListener;

    private String mCustomerId;

    public GetAllRetailersBasketLogic(Context context, String customerId, GetAllRetailersBasketListener listener) {
        super(context);

        mListener = listener;

        mCustomerId = customerId;
    }

    @Override
    public void run() {
        // The base-class run is not called, so the service starts without that prior check.
        GetAllRetailersBasketService getAllRetailersBasketService = new GetAllRetailersBasketService(mContext, mCustomerId, this);
        getAllRetailersBasketService.run();
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Autres erreurs
        if(mListener != null) {
            // Only the first of the reported errors reaches the listener.
            mListener.onGetAllRetailersBasketFailed(errors.get(0));
        }
    }

    @Override
    public void onGetAllRetailersBasketServiceSucceeded(List<String> retailers) {
        if(mListener != null) {
            // The service's list is passed through as is; no cached or offline data is merged in.
            mListener.onGetAllRetailersBasketSucceed(retailers);
        }
    }
}
