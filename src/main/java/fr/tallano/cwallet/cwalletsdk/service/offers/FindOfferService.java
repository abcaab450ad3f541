/*
 * Fetches one offer by id with a GET to "offers/<id>" and hands the reply to the listener as
 * either a ChallengeOffer or a plain Offer. run builds the query from the retailer id and, for a
 * signed-in user, the customer id. requestSucceed takes the parsed JSON object. An exception while
 * building or sending the request is wrapped into a one-element list for onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffer;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.offers.listeners.FindOfferServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindOfferService extends CWalletService<FindOfferServiceListener> {

	private final String mOfferId;
	private final String mRetailerId;

	public FindOfferService(Context context, String retailerId, String offerId, FindOfferServiceListener listener) {
		super(context, listener);
		this.mOfferId = offerId;
		this.mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();
			// A retailer id of "0" leaves retailer_id out of the query. A null retailer id throws
			// here and ends in onServiceFailed.
			if (!mRetailerId.equals("0"))
				params.put("retailer_id", mRetailerId);

			// member_id depends on isAuthenticated here, where the other offer services check for
			// a customer id of -1.
			if (AuthenticationManager.with(this.getContext()).isAuthenticated())
				params.put("member_id", AuthenticationManager.with(this.getContext()).getCustomerId());

			params.put("is_quantity_overlay", 0);

			// The offer id is put into the path as given, so id 42 gives "offers/42".
			callService("offers/" + mOfferId, HTTPCaller.HTTPMethod.GET, params);
		} catch (Exception e) {
			ArrayList<CWalletException> e1 = new ArrayList<CWalletException>();
			e1.add(new CWalletException(e));
			mListener.onServiceFailed(e1);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		JSONObject result = (JSONObject) response;

        // Only the presence of the challenge activation key picks the subclass; its value is not
        // checked.
        if (result.has(ChallengeOffer.K_CHALLENGE_OFFER_ACTIVATION)) {
            this.mListener.response(new ChallengeOffer(result));
        } else {
            this.mListener.response(new Offer(result));
        }
	}
}
