/*
 * Looks up offers for a retailer by barcode. It GETs offers with retailer_id, upc_code, an
 * optional member_id and per_page, then turns the items array of the JSON object reply into an
 * Offers list handed to the listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.FindOfferByBarcodeServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service to get the offer with the gtin barcode
 */
public class FindOfferByBarcodeService extends CWalletService<FindOfferByBarcodeServiceListener> {

    String mBarcode;
    String mRetailerId;

    /**
     * Constructor with context, retailerId, barcode and listener
     *
     * @param context
     * @param retailerId
     * @param barcode
     * @param listener
     */
    public FindOfferByBarcodeService(final Context context, final String retailerId, final String barcode, final FindOfferByBarcodeServiceListener listener) {
        super(context, listener);
        mBarcode = barcode;
        mRetailerId = retailerId;
    }

    @Override
    public void run() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("retailer_id", mRetailerId);
            jsonObject.put("upc_code", mBarcode);

            // send the member id only when a customer id is set
            int customerId = AuthenticationManager.with(this.getContext()).getCustomerId();
            if (customerId != -1) {
                jsonObject.put("member_id", customerId);
            }
            // per_page is fixed at 1000 in every request. With GET, all these keys become URL
            // query parameters together with pf and va, for example
            // offers?retailer_id=R&upc_code=B&per_page=1000&pf=android, with key order following
            // JSONObject iteration.
            jsonObject.put("per_page", (1000));

            this.callService("offers", HTTPCaller.HTTPMethod.GET, jsonObject);
        } catch (Exception e) {
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        final Offers offers = new Offers();
        // The reply must be a JSON object holding an items array. Each element is built into an
        // Offer in array order, so an empty array yields an empty Offers passed to the listener.
        JSONArray jsonArray = ((JSONObject)response).optJSONArray("items");
        for (int i = 0; i <  jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            final Offer offer = new Offer(jsonObject);
            offers.add(offer);
        }
        mListener.response(offers);
    }
}
