/*
 * Fetches the current user's donation for one Captain Cause campaign. run adds the customer id
 * from AuthenticationManager to the query when one is known, then issues a GET to
 * "campaigns/<id>/users/". Exceptions in run go to onServiceFailed. requestSucceed reads the reply
 * as a JSON array and gives the listener a CaptainCauseUserDonation built from its first entry, or
 * an empty one.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseUserDonation;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseUserDonationServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCaptainCauseUserDonationService extends CWalletService<GetCaptainCauseUserDonationServiceListener>
{
	/** The id of the campaign */
	private final String mCampaignId;
	
	/**
	 * The public constructor.
	 * 
	 * @param context the application context
	 * @param campaignId the campaign id
	 */
	public GetCaptainCauseUserDonationService(Context context, final String campaignId, final GetCaptainCauseUserDonationServiceListener listener)
	{
		super(context, listener);
		
		mCampaignId = campaignId;
		
		this.setIsCptCauseService(true);
	}
	
	/** {@inheritDoc} */
	@Override
	public void run()
	{
		try
		{
			JSONObject jsonQuery = new JSONObject();
			// Adds the client id
			final int clientId = AuthenticationManager.with(this.getContext()).getCustomerId();
			// -1 is treated as no customer id; in that case the client_identification key is left
			// out and the query stays empty.
			if(clientId != -1)
			{
				jsonQuery.put("client_identification", clientId);
			}
			
			this.callService("campaigns/"+mCampaignId+"/users/", HTTPCaller.HTTPMethod.GET, jsonQuery);
		}
		catch(final Exception e)
		{
			final List<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			
			this.mListener.onServiceFailed(exceptions);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void requestSucceed(final Object jsonObject)
	{
		// This empty donation is the default. If the array is empty, or reading its first entry
		// throws a JSONException, the listener still receives this object.
		CaptainCauseUserDonation donation = new CaptainCauseUserDonation();
		
		try
		{
			final JSONArray jsonArray = (JSONArray)jsonObject;
			
			// Only index 0 is used, so with two entries in the reply the second is ignored.
			if(jsonArray.length() > 0)
			{
				donation = new CaptainCauseUserDonation((JSONObject)jsonArray.get(0));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		this.mListener.response(donation);
	}
}
