/*
 * Retrieves the offer categories for one retailer with a GET to "categories". run builds the query
 * from the retailer id and, when the customer id is not -1, the member id. requestSucceed maps
 * each element of the top-level JSON array reply to an OfferCategory and keeps the server order.
 * An exception thrown while building or sending the request is wrapped into a single-element
 * CWalletException list and passed to onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategories;
import fr.tallano.cwallet.cwalletsdk.model.OfferCategory;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.GetOfferCategoriesServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOfferCategoriesService extends CWalletService<GetOfferCategoriesServiceListener> {
	
	
	/**
	 * Sent verbatim as retailer_id, with no check for "0" or empty.
	 */
	String mRetailerId;
	
	/**
	 * Constructor
	 * @param context Context to use to call the service
	 * @param listener Result callback
	 */
	public GetOfferCategoriesService(Context context, String retailerId, GetOfferCategoriesServiceListener listener) {
		super(context, listener);
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			// A customer id of -1 means no signed-in member, so member_id is left out.
			int memberId = AuthenticationManager.with(this.getContext()).getCustomerId();
			if (memberId != -1)
				params.put("member_id", memberId);
			params.put("retailer_id", mRetailerId);

			this.callService("categories",HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> e1 = new ArrayList<CWalletException>();
			e1.add(new CWalletException(e));
			mListener.onServiceFailed(e1);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		OfferCategories result = new OfferCategories();
		
		// The reply has to be a JSON array, not an object holding "items".
		JSONArray arrayNode = (JSONArray) response;
		for(int i=0; i<arrayNode.length(); i++) {
			JSONObject jsonOfCat = arrayNode.optJSONObject(i);
			result.add(new OfferCategory(jsonOfCat));
		}
		
		// Delivered even when the array is empty, as an empty OfferCategories.
		this.mListener.response(result);		
	}
	
}
