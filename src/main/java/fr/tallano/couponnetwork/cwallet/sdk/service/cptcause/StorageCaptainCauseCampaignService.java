package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaigns;

/**
 * Keeps a local cache of campaign details in a single stored list keyed by this class name.
 */
public class StorageCaptainCauseCampaignService
{
	/**
	 * Saves the campaign list
	 * @param context the application context
	 * @param offers the campaign list
	 */
	private static void save(Context context, CaptainCauseCampaigns offers)
	{
		try
		{
			// Storage errors are printed and swallowed, so a failed save leaves the previous copy
			// in place.
			IOProgram.save(context, offers, StorageCaptainCauseCampaignService.class.getName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Loads the campaign list
	 * @param context the application context
	 * @return the saved campaign list if it exists, a new list otherwise.
	 */
	private static CaptainCauseCampaigns load(Context context)
	{
		CaptainCauseCampaigns result = null;
		
		try
		{
			// A missing or unreadable store gives null here, and the method then falls back to an
			// empty list.
			result = (CaptainCauseCampaigns)IOProgram.load(context, StorageCaptainCauseCampaignService.class.getName());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		if(result == null)
		{
			result = new CaptainCauseCampaigns();
		}
		
		return result;
	}
	
	/**
	 * Saves the given campaign details inside the campaign list and saving it.
	 * @param context the application context
	 * @param campaignToSave the campaign details to save
	 */
	public static void saveCampaignDetails(Context context, CaptainCauseCampaign campaignToSave)
	{
		try
		{
			final CaptainCauseCampaigns campaigns = load(context);
			// Removing by id first keeps one entry per campaign, so a re-saved campaign replaces
			// its old copy.
			campaigns.removeById(campaignToSave.getCampaignId());
			// The re-saved campaign goes to the end, making it the newest entry.
			campaigns.add(campaignToSave);
			
			// The cache is capped at 50 entries; one add can exceed it by at most one, so dropping
			// index 0, the oldest, is enough.
			if(campaigns.size() > 50)
			{
				campaigns.remove(0);
			}
			
			save(context, campaigns);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the given campaign details from the campaign list.
	 * @param context the application context
	 * @param campaignId the id of the campaign details to load
	 * @return the read campaign detail if it was found, null otherwise
	 */
	public static CaptainCauseCampaign loadCampaignDetails(Context context, String campaignId)
	{
		CaptainCauseCampaign result = null;
		try
		{
			final CaptainCauseCampaigns campaigns = load(context);
			// Returns null when the campaign is not cached, or when loading fails.
			result = campaigns.getCaptainCauseCampaignById(campaignId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}
}
