/*
 * Fetches one Captain Cause campaign by id with a GET on campaigns/<id>, and hands the parsed
 * CaptainCauseCampaign to the listener. run builds the request with an empty parameter object. Any
 * exception while doing so is wrapped as a one-element CWalletException list and reported through
 * onServiceFailed. requestSucceed turns the JSON object response into the model.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseCampaign;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseCampaignServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCaptainCauseCampaignService extends CWalletService<GetCaptainCauseCampaignServiceListener> {

	private final String mCampaignId;

	public GetCaptainCauseCampaignService(Context context, String campaignId, GetCaptainCauseCampaignServiceListener listener) {
		super(context, listener);
		mCampaignId = campaignId;
		// The campaign id is kept as given; a null id still builds the path, as the string
		// campaigns/null.
		setIsCptCauseService(true);
	}

	@Override
	public void run() {
		try {
			JSONObject parameters = new JSONObject();

			callService("campaigns/" + mCampaignId, HTTPCaller.HTTPMethod.GET, parameters);
		}
		catch (Exception exception) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(exception));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// The cast requires a JSON object response; any other type throws ClassCastException here.
		CaptainCauseCampaign campaign = new CaptainCauseCampaign((JSONObject)response);
		mListener.response(campaign);
	}
}
