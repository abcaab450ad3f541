/*
 * Pushes the offline basket to the server. run() POSTs the array from getJSONArrayOffers as the
 * body to members/{customer id}/basket, the same endpoint that adds a single offer. The reply is
 * ignored and only response() is called.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.SynchronyBasketServiceListener;

import java.util.ArrayList;

public class SynchronyBasketService extends CWalletService<SynchronyBasketServiceListener> {
    private BasketsOffLine    mBasketItemOffLines;

    public SynchronyBasketService(Context context, BasketsOffLine basketItemOffLines, SynchronyBasketServiceListener listener) {
        super(context, listener);

        mBasketItemOffLines = basketItemOffLines;
    }


    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }

    @Override
    public void run() {

        try {

            String url = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/basket";
            // A null array from getJSONArrayOffers leads to a call with no body; an exception
            // here, such as a null offline basket, goes to the listener's onServiceFailed.
            callService(url, HTTPCaller.HTTPMethod.POST, mBasketItemOffLines.getJSONArrayOffers());

        } catch (Exception e) {
            ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

            arrExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(arrExceptions);
        }

    }
}
