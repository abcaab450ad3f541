/*
 * Fetches the brand list from "brands" with no retailer or member filter and returns it as an
 * ArrayList of Brand. run sends use_count=false as its only query parameter. requestSucceed
 * expects a top-level JSON array and maps each element to a Brand in order. Failures while
 * building or sending the request reach onServiceFailed as a one-element error list.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Brand;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.GetBrandsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetBrandsService extends CWalletService<GetBrandsServiceListener>{
	
	/**
	 * Constructor
	 * @param context Context to use to call the service
	 * @param listener Result callback
	 */
	public GetBrandsService(Context context, GetBrandsServiceListener listener) {
		super(context, listener);
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			// No retailer_id or member_id is sent, so the request does not depend on the signed-in
			// user.
			params.put("use_count", false);
			this.callService("brands",HTTPCaller.HTTPMethod.GET , params);
		} catch (Exception e) {
			ArrayList<CWalletException> e1 = new ArrayList<CWalletException>();
			e1.add(new CWalletException(e));
			mListener.onServiceFailed(e1);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// The result is a plain ArrayList, not a model list type like Offers or OfferCategories.
		ArrayList<Brand> result = new ArrayList<Brand>();
		
		JSONArray arrayNode = (JSONArray) response;
		for(int i=0; i<arrayNode.length(); i++) {
			JSONObject jsonOfCat = arrayNode.optJSONObject(i);
			result.add(new Brand(jsonOfCat));
		}
		
		this.mListener.response(result);		
	}
}
