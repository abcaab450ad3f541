/*
 * Fetches one offer by id with a GET to offers/ followed by that id. It delivers the offer to a
 * FindOfferServiceListener, either as a plain Offer or as a ChallengeOffer depending on the reply.
 * Exceptions while building or sending the request go to onServiceFailed as a one-item list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.offers.listeners.FindOfferServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindOfferService extends CWalletService<FindOfferServiceListener> {

	private String mOfferId;
	private String mRetailerId;

	public FindOfferService(Context context, String retailerId, String offerId, FindOfferServiceListener listener) {
		super(context, listener);
		mOfferId = offerId;
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject object = new JSONObject();
			// Retailer "0" leaves the retailer filter out.
			if(!mRetailerId.equals("0")) {
				object.put("retailer_id", mRetailerId);
			}
			// member_id is sent only for an authenticated user.
			if (AuthenticationManager.with(getContext()).isAuthenticated()) {
				object.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
			}
			// The id becomes part of the path: offer id "42" requests offers/42.
			callService("offers/" + mOfferId, HTTPCaller.HTTPMethod.GET, object);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object result) {
		JSONObject object = (JSONObject) result;
		// The challenge activation key decides the type: when it is present the listener gets a
		// ChallengeOffer, and otherwise a plain Offer.
		if (!object.has(ChallengeOffer.K_CHALLENGE_OFFER_ACTIVATION)) {
			mListener.response(new Offer(object));
		} else {
			mListener.response(new ChallengeOffer(object));
		}
	}
}
