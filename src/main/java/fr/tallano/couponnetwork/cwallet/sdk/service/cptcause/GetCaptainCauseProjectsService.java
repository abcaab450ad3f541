/*
 * Fetches every project of one Captain Cause campaign and delivers them to a listener as a
 * CaptainCauseProjects list. run sends a GET to "campaigns/<id>/projects" with an empty JSON query
 * and reports any exception through onServiceFailed. requestSucceed expects the reply to be a JSON
 * array and builds one project per entry.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseProjectsServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCaptainCauseProjectsService extends CWalletService<GetCaptainCauseProjectsServiceListener>
{
	/** The campaign id to get informations */
	private final String mCampaignId;
	
	/**
	 * The public constructor.
	 * 
	 * @param context the application context
	 * @param campaignId the campaign id to get informations
	 */
	public GetCaptainCauseProjectsService(Context context, final String campaignId, final GetCaptainCauseProjectsServiceListener listener)
	{
		super(context, listener);
		
		mCampaignId = campaignId;
		
		// Set here so the flag holds before run is first called.
		this.setIsCptCauseService(true);
	}
	
	/** {@inheritDoc} */
	@Override
	public void run()
	{
		try
		{
			JSONObject jsonQuery = new JSONObject();
			
			this.callService("campaigns/"+mCampaignId+"/projects", HTTPCaller.HTTPMethod.GET, jsonQuery);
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
		final CaptainCauseProjects projects = new CaptainCauseProjects();
		
		final JSONArray jsonArray = (JSONArray)jsonObject;
		// Entries are converted in array order, so a three-entry array gives projects at positions
		// 0, 1 and 2 in the same order. An empty array still yields an empty list, which is sent
		// to the listener.
		for(int pos = 0; pos < jsonArray.length(); pos++)
		{
			// optJSONObject returns null for an entry that is not a JSON object, and that null
			// goes to the CaptainCauseProject constructor as is.
			final JSONObject jsonItem = jsonArray.optJSONObject(pos);
			final CaptainCauseProject project = new CaptainCauseProject(jsonItem);
			
			projects.add(project);
		}
		
		this.mListener.response(projects);
	}
}
