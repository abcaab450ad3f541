/*
 * Finds offers matching a scanned UPC code at one retailer for the current member. run() sends a
 * GET to offers, with retailer_id, upc_code, member_id and per_page as query parameters.
 * requestSucceed turns the items array of the JSON object reply into an Offers list for the
 * listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.FindOfferByBarcodeServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindOfferByBarcodeService extends CWalletService<FindOfferByBarcodeServiceListener> {

    String mBarcode;
    String mRetailerId;

    /**
     * Argument order is retailerId then barcode.
     */
    public FindOfferByBarcodeService(Context context, String retailerId, String barcode, FindOfferByBarcodeServiceListener listener) {
        super(context, listener);
        mBarcode = barcode;
        mRetailerId = retailerId;
    }

    @Override
    public void requestSucceed(Object response) {
        Offers newOffers = new Offers();

        // Expects a JSON object reply; each element of items becomes an Offer, in server order.
        JSONObject json = ((JSONObject) response);
        JSONArray ary = json.optJSONArray("items");
        for (int i = 0; i < ary.length(); i++) {
            newOffers.add(new Offer(ary.optJSONObject(i)));
        }
        mListener.response(newOffers);
    }

    @Override
    public void run() {

        try {
            JSONObject params = new JSONObject();
            params.put("retailer_id", mRetailerId);
            params.put("upc_code", mBarcode);
            params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            // per_page is fixed at 1000 and only the single reply is read; no further pages are
            // requested.
            params.put("per_page", 1000);

            String url = "offers";
            callService(url, HTTPCaller.HTTPMethod.GET, params);

        } catch (Exception e) {
            // Setup failures bypass requestFailed and reach the listener directly.
            ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

            arrExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(arrExceptions);
        }

    }
}
