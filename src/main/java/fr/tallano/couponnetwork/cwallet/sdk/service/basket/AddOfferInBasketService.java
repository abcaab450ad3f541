/*
 * Adds one offer to the signed-in member's basket. run() wraps the retailer and offer ids in a
 * one-element JSON array and POSTs it as the body to members/{customer id}/basket. The reply body
 * is ignored; success only calls response() on the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.AddOfferInBasketServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddOfferInBasketService extends CWalletService<AddOfferInBasketServiceListener> {

    String mRetailerId;
    String mOfferId;

    /**
     * Argument order is offerId then retailerId, the reverse of the fields' use in the payload.
     */
    public AddOfferInBasketService(Context context, String offerId, String retailerId, AddOfferInBasketServiceListener listener) {
        super(context, listener);

        mRetailerId = retailerId;
        mOfferId = offerId;
    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }

    @Override
    public void run() {

        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject currentOffer = new JSONObject();
            currentOffer.put("retailer_id", mRetailerId);
            currentOffer.put("offer_id", mOfferId);
            jsonArray.put(currentOffer);


            // The customer id is read when run() executes, not when the service is built.
            String url = "members/" + AuthenticationManager.with(getContext()).getCustomerId() + "/basket";
            callService(url, HTTPCaller.HTTPMethod.POST, jsonArray);

        } catch (Exception e) {
            // Setup errors go straight to the listener's onServiceFailed rather than through
            // requestFailed, so no type check applies.
            ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

            arrExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(arrExceptions);
        }

    }
}
