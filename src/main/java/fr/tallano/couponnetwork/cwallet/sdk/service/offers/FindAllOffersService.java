/*
 * Fetches the full offer list from the offers endpoint with a GET, filtered by retailer, brand and
 * category and ordered as the FilterOffers says. It hands the result to a
 * FindAllOffersServiceListener. run builds the query and calls callService. requestSucceed reads
 * the items array from the reply object and builds one Offer per entry. Any exception in run is
 * wrapped into a one-item list for onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindAllOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindAllOffersService extends CWalletService<FindAllOffersServiceListener> {

	/**
	 * mBrandId holds "0" when no explicit brand was given, and run treats that value as absent.
	 */
	String mRetailerId;
	FilterOffers mfilterOffers;
	String mBrandId;

	public FindAllOffersService(Context context, String retailerId, FilterOffers filterOffers, FindAllOffersServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
		mfilterOffers = filterOffers;
		mBrandId = "0";
	}

	public FindAllOffersService(Context context, String retailerId, FilterOffers filterOffers, String brandId, FindAllOffersServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
		mfilterOffers = filterOffers;
		// A null brand id is stored as "0", so run can call equals on it without a null check.
		mBrandId = (brandId==null)?"0":brandId;
	}

	@Override
	public void run() {
		try {
			JSONObject object = new JSONObject();
			int customerId = AuthenticationManager.with(getContext()).getCustomerId();
			if (customerId != -1) {
				object.put("member_id", customerId);
			}
			if (mfilterOffers.getBrandId() != 0) {
				object.put("brand_id", mfilterOffers.getBrandId());
			}
			// JSONObject.put replaces an existing key, so an explicit brand id overrides the
			// filter's: filter brand 5 with brandId "12" sends brand_id "12".
			if(!mBrandId.equals("0")) {
				object.put("brand_id", mBrandId);
			}
			if (mfilterOffers.getCategoryId() != 0) {
				object.put("category_id", mfilterOffers.getCategoryId());
			}
			object.put("order_by", mfilterOffers.getOrderBy());
			object.put("retailer_id", mRetailerId);
			// The page size is fixed at 1000, and only this one request is made.
			object.put("per_page", Integer.valueOf(1000));
			callService("offers", HTTPCaller.HTTPMethod.GET, object);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object result) {
		Offers offers = new Offers();
		// The reply must be a JSON object whose items array holds the offers; they are added in
		// array order.
		JSONArray offersJson = ((JSONObject) result).optJSONArray("items");

		JSONObject object;
		for (int i = 0; i < offersJson.length(); i++) {
			object = offersJson.optJSONObject(i);
			offers.add(new Offer(object));
		}
		mListener.response(offers);
	}
}
