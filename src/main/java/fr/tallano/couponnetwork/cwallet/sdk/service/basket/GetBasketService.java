/*
 * Loads the member's basket for one retailer. run() sends a GET to members/{customer id}/basket
 * with retailer_id in the query string. requestSucceed builds a BasketItem from each element of
 * the JSON array reply and collects them in a Baskets list for the listener. For each item it also
 * calls CwalletFrSDK.findOffer with the item's retailer and offer ids.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.CwalletFrSDK;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketItem;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.basket.listeners.GetBasketServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBasketService extends CWalletService<GetBasketServiceListener> {
	String		mRetailerId;

	public GetBasketService(Context context, String retailerId, GetBasketServiceListener listener) {
		super(context, listener);

		mRetailerId = retailerId;
	}

	@Override
	public void requestSucceed(Object response) {
		Baskets newOffers = new Baskets();
		// The reply must be a JSON array; items keep server order.
		JSONArray ary = (JSONArray) response;

		for (int i = 0; i < ary.length(); i++) {
			final JSONObject obJSon = ary.optJSONObject(i);
			// findOffer is called with a null third argument and its result is not kept; the item
			// is added either way.
			final BasketItem basketItem = new BasketItem(obJSon);
			//find the offer for the offerId
			CwalletFrSDK.with(getContext()).findOffer(basketItem.getRetailerId(), basketItem.getOfferId(), null);
			newOffers.add(basketItem);
		}
		mListener.response(newOffers);
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			params.put("retailer_id", mRetailerId);

			// Uses the same customer id source as the retailer list service.
			String url = "members/" + CwalletFrSDK.with(GetBasketService.this.getContext()).getInfoAccount().getCustomerId() + "/basket";

			callService(url, HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

			arrExceptions.add(new CWalletException(e));
			mListener.onServiceFailed(arrExceptions);
		}
	}
}
