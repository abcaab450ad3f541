/*
 * Fetches one Captain Cause campaign by id and hands it to a listener. run builds the path
 * "campaigns/<id>" and issues a GET through callService with an empty JSON query. requestSucceed
 * wraps the JSON object it receives in a CaptainCauseCampaign and passes it to the listener's
 * response. Any exception raised in run is reported through onServiceFailed instead of leaving the
 * method.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseCampaignServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCaptainCauseCampaignService extends CWalletService<GetCaptainCauseCampaignServiceListener>
{
	/** The campaign id to get informations */
	private final String mCampaignId;
	
	/**
	 * The public constructor.
	 * 
	 * @param context the application context
	 * @param campaignId the campaign id to get informations
	 */
	public GetCaptainCauseCampaignService(Context context, final String campaignId, final GetCaptainCauseCampaignServiceListener listener)
	{
		super(context, listener);
		
		mCampaignId = campaignId;
		
		// Set in the constructor so the flag is already in place before run is first called.
		this.setIsCptCauseService(true);
	}
	
	/** {@inheritDoc} */
	@Override
	public void run()
	{
		try
		{
			JSONObject jsonQuery = new JSONObject();
			
			this.callService("campaigns/"+mCampaignId, HTTPCaller.HTTPMethod.GET, jsonQuery);
		}
		catch(final Exception e)
		{
			// Wraps the single caught exception in a one-element list, the shape onServiceFailed
			// takes.
			final List<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			
			this.mListener.onServiceFailed(exceptions);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void requestSucceed(final Object jsonObject)
	{
		// The reply must be a JSON object here; the cast does not accept any other type.
		final CaptainCauseCampaign campaign = new CaptainCauseCampaign((JSONObject)jsonObject);
		
		this.mListener.response(campaign);
	}
}
