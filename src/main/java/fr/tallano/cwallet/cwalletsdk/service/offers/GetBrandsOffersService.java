/*
 * Requests "brands" for one retailer and builds an OfferCategories list from the reply, one
 * OfferCategory for each array element. The reply is read as a bare JSON array, not as an object
 * holding "items". member_id is added only when the customer id is not -1. Any exception while
 * building or sending the request ends in onServiceFailed with a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategory;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.GetBrandsOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBrandsOffersService extends CWalletService<GetBrandsOffersServiceListener> {

	/**
	 * Sent as retailer_id exactly as passed to the constructor.
	 */
	String mRetailerId;

	public GetBrandsOffersService(Context context, String retailerId, GetBrandsOffersServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			int memberId = AuthenticationManager.with(this.getContext()).getCustomerId();
			if (memberId != -1)
				params.put("member_id", memberId);
			params.put("retailer_id", mRetailerId);
			this.callService("brands",HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> e1 = new ArrayList<CWalletException>();
			e1.add(new CWalletException(e));
			mListener.onServiceFailed(e1);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		OfferCategories result = new OfferCategories();

		// The reply must be a top-level JSON array for this cast to succeed.
		JSONArray arrayNode = (JSONArray) response;
		for(int i=0; i<arrayNode.length(); i++) {
			JSONObject jsonOfCat = arrayNode.optJSONObject(i);
			result.add(new OfferCategory(jsonOfCat));
		}
		
		// Results stay in array order, and an empty array yields an empty OfferCategories.
		this.mListener.response(result);
	}
}
