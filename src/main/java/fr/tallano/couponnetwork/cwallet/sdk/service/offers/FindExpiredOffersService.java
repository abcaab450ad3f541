/*
 * Fetches offers whose quota has been reached from the quota_reached_offers endpoint with a GET.
 * It applies the same customer, brand, category, order and retailer fields as the full offer list,
 * plus a fixed since value. Each parsed Offer is flagged as expired before the list reaches the
 * FindExpiredOffersServiceListener, so the flag is set whatever the reply contains. Exceptions
 * while building or sending the request are wrapped and passed to onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.FilterOffers;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindExpiredOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindExpiredOffersService extends CWalletService<FindExpiredOffersServiceListener> {

	String mRetailerId;
	FilterOffers mfilterOffers;
	/**
	 * The single constructor maps a null brand id to "0", which run treats as no explicit brand.
	 */
	String mBrandId;

	public FindExpiredOffersService(Context context, String retailerId, FilterOffers filterOffers, String brandId, FindExpiredOffersServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
		mfilterOffers = filterOffers;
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
			// An explicit brand id other than "0" replaces any brand_id taken from the filter.
			if(!mBrandId.equals("0")) {
				object.put("brand_id", mBrandId);
			}
			if (mfilterOffers.getCategoryId() != 0) {
				object.put("category_id", mfilterOffers.getCategoryId());
			}
			object.put("order_by", mfilterOffers.getOrderBy());
			object.put("retailer_id", mRetailerId);
			object.put("per_page", Integer.valueOf(1000));
			// The fixed since value 7 is sent with every request, next to the fixed page size of
			// 1000.
			object.put("since", Integer.valueOf(7));
			callService("quota_reached_offers", HTTPCaller.HTTPMethod.GET, object);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object result) {
		Log.d("cwWebService", "Result Expired offers : "+result);
		Offers offers = new Offers();
		JSONArray offersJson = ((JSONObject) result).optJSONArray("items");

		JSONObject object;
		for (int i = 0; i < offersJson.length(); i++) {
			object = offersJson.optJSONObject(i);
			Offer offer = new Offer(object);
			// The flag is set on every offer regardless of the reply's own fields, because every
			// item here comes from the quota-reached endpoint.
			offer.setIsExpired(true);
			offers.add(offer);
		}
		mListener.response(offers);
	}
}
