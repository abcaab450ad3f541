package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseProjectServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fetches one project of a campaign and hands the parsed project to the listener.
 */
public class GetCaptainCauseProjectService extends CWalletService<GetCaptainCauseProjectServiceListener>
{
	/** The campaign id to get informations */
	private final String mCampaignId;
	
	/** The project id to get informations */
	private final String mProjectId;

	/**
	 * The public constructor.
	 * 
	 * @param context the application context
	 * @param campaignId the campaign id to get informations
	 * @param projectId the project id to get informations
	 */
	public GetCaptainCauseProjectService(Context context, final String campaignId, final String projectId, final GetCaptainCauseProjectServiceListener listener)
	{
		super(context, listener);
		
		mCampaignId = campaignId;
		mProjectId= projectId;
		
		// Marks this call as a Captain Cause request, which the base service uses when sending it.
		this.setIsCptCauseService(true);
	}
	
	/** {@inheritDoc} */
	@Override
	public void run()
	{
		try
		{
			JSONObject jsonQuery = new JSONObject();
			
			// Both ids go into the path unescaped, for example campaign "7" and project "3" give
			// "campaigns/7/projects/3".
			this.callService("campaigns/"+mCampaignId+"/projects/"+mProjectId, HTTPCaller.HTTPMethod.GET, jsonQuery);
		}
		catch(final Exception e)
		{
			// Any failure while building or starting the request is wrapped and reported through
			// the listener instead of thrown.
			final List<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			
			this.mListener.onServiceFailed(exceptions);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void requestSucceed(final Object jsonObject)
	{
		final CaptainCauseProject project = new CaptainCauseProject((JSONObject)jsonObject);
		
		this.mListener.response(project);
	}
}
