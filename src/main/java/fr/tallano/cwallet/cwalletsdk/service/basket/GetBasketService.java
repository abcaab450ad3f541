/*
 * Fetches a member's basket for one retailer by GETting members/{cwalletId}/basket with
 * retailer_id as a query parameter. It turns the JSON array reply into a Baskets list of
 * BasketItem objects for the listener, and for each item it also calls findOffer through
 * CwalletFrSDK.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.BasketItem;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.basket.listeners.GetBasketServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service to get the basket of the user for a specific retailer
 */
public class GetBasketService extends CWalletService<GetBasketServiceListener> {

    /**
     * RetailerId to get the basket from
     */
    private final String mRetailerId;

    /**
     * CwalletId of the user
     */
    private final String mCustomerId;

    /**
     * Constructor with context, cwalletId, retailerId and listener
     *
     * @param context
     * @param cwalletId
     * @param retailerId
     * @param listener
     */
    public GetBasketService(final Context context, final String cwalletId, final String retailerId, final GetBasketServiceListener listener) {
        super(context, listener);
        mRetailerId = retailerId;
        mCustomerId =cwalletId;
    }

    @Override
    public void run() {
        try {
            final JSONObject jsonObject = new JSONObject();
            // With GET, this object becomes the query string, so the request carries retailer_id
            // plus pf and, when the package version is found, va.
            jsonObject.put("retailer_id", mRetailerId);

            this.callService("members/" + this.mCustomerId + "/basket", HTTPCaller.HTTPMethod.GET, jsonObject);
        } catch (Exception e) {
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            mListener.onServiceFailed(cWalletExceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        final Baskets baskets = new Baskets();
        // The reply is cast to JSONArray at each index, so it must be an array; an empty array
        // gives an empty Baskets.
        for (int i = 0; i < ((JSONArray)response).length(); i++) {
            final JSONObject jsonObject = ((JSONArray)response).optJSONObject(i);

            final BasketItem basketItem = new BasketItem(jsonObject);
            // findOffer is called for every item's retailer and offer ids with a null listener,
            // before the item is added. Its result is not used here, and the Baskets list goes to
            // the listener after the loop.
            CwalletFrSDK.with(getContext()).findOffer(basketItem.getRetailerId(), basketItem.getOfferId(), null);
            baskets.add(basketItem);
        }
        mListener.response(baskets);
    }

}
