/*
 * Fetches a list of strings through GetAllRetailersBasketService and forwards it, or the first
 * service error, to a GetAllRetailersBasketListener. Nothing is reported when the listener is
 * null. Unlike the other logics here, run starts the service directly without calling the
 * inherited run.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.basket.listeners.GetAllRetailersBasketListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.GetAllRetailersBasketService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.GetAllRetailersBasketServiceListener;

import java.util.ArrayList;
import java.util.List;

public class GetAllRetailersBasketLogic extends CwalletLogic implements GetAllRetailersBasketServiceListener {

    /**
     * Set once in the constructor and may be null; each callback checks it before use.
     */
    private final GetAllRetailersBasketListener mListener;

    public GetAllRetailersBasketLogic(Context context, GetAllRetailersBasketListener openBasketsListener) {
        super(context);
        mListener = openBasketsListener;
    }

    @Override
    public void run() {
        new GetAllRetailersBasketService(mContext, this).run();
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        if (mListener != null) {
            mListener.onGetAllRetailersBasketFailed(errors.get(0));
        }
    }

    @Override
    public void onGetAllRetailersBasketServiceSucceeded(List<String> response) {

        if (mListener != null) {
            mListener.onGetAllRetailersBasketSucceed(response);
        }
    }
}
