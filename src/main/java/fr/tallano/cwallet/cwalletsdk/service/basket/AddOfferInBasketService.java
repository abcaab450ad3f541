/*
 * Adds one offer to the signed-in member's basket. It POSTs a one-element JSON array of
 * {retailer_id, offer_id} to members/{customerId}/basket, reading the customer id from
 * AuthenticationManager when run() is called. The base class starts the request on the thread-pool
 * executor and later calls requestSucceed, which only signals completion to the listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.AddOfferInBasketServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service to add an offer in the user basket
 */
public class AddOfferInBasketService extends CWalletService<AddOfferInBasketServiceListener> {

    String mRetailerId;
    String mOfferId;

    /**
     * Constructor with context, offerId, retailerId and listener
     *
     * @param context
     * @param offerId
     * @param retailerId
     * @param listener
     */
    public AddOfferInBasketService(final Context context, final String offerId, final String retailerId, final AddOfferInBasketServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
        mOfferId = offerId;
    }

    @Override
    public void run() {
        /* Create post body */
        try {
            final JSONArray jsonArray = new JSONArray();
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("retailer_id", mRetailerId);
            jsonObject.put("offer_id", mOfferId);
            // The body is wrapped in an array because the JSONArray overload of callService sends
            // any non-null array as the request body, whatever the method.
            jsonArray.put(jsonObject);

            this.callService("members/" + AuthenticationManager.with(this.getContext()).getCustomerId() + "/basket", HTTPCaller.HTTPMethod.POST, jsonArray);
        } catch (Exception e) {
            // Errors raised while building the body or resolving the customer id go straight to
            // the listener here. Errors inside callService go through requestFailed instead.
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        mListener.response();
    }
}
