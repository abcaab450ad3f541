/*
 * Fetches the offers related to one offer with a GET to "offers/<id>/related" and delivers them as
 * an Offers list. run builds the query from the retailer id, the member id when known, and paging
 * and overlay flags. requestSucceed converts each element of the reply's "items" array into an
 * Offer in server order. Exceptions raised while building or sending the request reach
 * onServiceFailed as a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Offers;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindRelatedOffersServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindRelatedOffersService extends CWalletService<FindRelatedOffersServiceListener> {

	private String mOfferId;
	private String mRetailerId;

	public FindRelatedOffersService(Context context, String retailerId, String offerId, FindRelatedOffersServiceListener listener) {
		super(context, listener);
		this.mOfferId = offerId;
		this.mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			// retailer_id is sent as given, with no special case for "0".
			params.put("retailer_id", mRetailerId);
			int memberId = AuthenticationManager.with(this.getContext()).getCustomerId();
			// A customer id of -1 means no member, and member_id is then omitted.
			if (memberId != -1)
				params.put("member_id", memberId);
			// Up to 100 related offers per page are requested. No page number is sent.
			params.put("per_page", 100);
			params.put("is_quantity_overlay", 0);

			callService("offers/" + mOfferId + "/related", HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> e1 = new ArrayList<CWalletException>();
			e1.add(new CWalletException(e));
			mListener.onServiceFailed(e1);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		JSONObject json = (JSONObject) response;
		Offers result;
		JSONArray items;

		result = new Offers();
		items = json.optJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject eachCat = items.optJSONObject(i);
			Offer offer = new Offer(eachCat);
			result.add(offer);
		}

		// An empty "items" array still produces a response, with an empty list.
		this.mListener.response(result);
	}
}
