/*
 * Removes one item from the member's basket with a DELETE to members/{customer id}/basket. Because
 * the base class moves DELETE parameters into the URL, the id travels as a query parameter
 * alongside va and pf. The reply body is ignored.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.DeleteOfferFromBasketServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeleteOfferFromBasketService extends CWalletService<DeleteOfferFromBasketServiceListener> {

    String mBasketItemId;

    public DeleteOfferFromBasketService(Context context, String basketItemId, DeleteOfferFromBasketServiceListener listener) {
        super(context, listener);

        mBasketItemId = basketItemId;
    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }

    @Override
    public void run() {

        try {
            JSONObject params = new JSONObject();
            // The stored basket item id is sent under the reward_id key.
            params.put("reward_id", mBasketItemId);

            String url = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/basket";
            callService(url, HTTPCaller.HTTPMethod.DELETE, params);

        } catch (Exception e) {
            // Errors reading the customer id or building parameters are reported directly to the
            // listener.
            ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

            arrExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(arrExceptions);
        }

    }
}
