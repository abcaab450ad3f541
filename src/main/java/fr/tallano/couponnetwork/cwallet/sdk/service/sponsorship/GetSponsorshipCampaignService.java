/*
 * Fetches the current sponsorship campaign with a parameterless GET on sponsorship/campaign and
 * hands it to a GetSponsorshipCampaignServiceListener. run turns any exception into a one-element
 * failure list for onServiceFailed. requestSucceed wraps the JSON object reply in a
 * SponsorshipCampaign.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.listeners.GetSponsorshipCampaignServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * Service dedicated getting campaign referral offers.
 *
 */
public class GetSponsorshipCampaignService extends CWalletService<GetSponsorshipCampaignServiceListener> {

	/**
	 *
	 * Instantiates a new get sponsorship campaign service.
	 * @param context the current context
	 * @param listener the service listener
	 *
	 */
	public GetSponsorshipCampaignService(Context context, GetSponsorshipCampaignServiceListener listener) {
		super(context, listener);
	}

	@Override
	public void run() {
		try {
			// Invoke service
			callService("sponsorship/campaign", HTTPCaller.HTTPMethod.GET);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// The reply must be a JSON object; reading its fields is left to the SponsorshipCampaign
		// constructor, so the content is passed on unchecked here.
		SponsorshipCampaign sponsorshipCampaign = new SponsorshipCampaign((JSONObject) response);
		mListener.response(sponsorshipCampaign);
	}
}
