/*
 * Keeps a local cache of Captain Cause campaigns through IOProgram, stored as one
 * CaptainCauseCampaigns collection under this class's fully qualified name. The public methods
 * each load the whole collection, look up or replace by campaign id, and write the whole
 * collection back. Storage errors are printed and never thrown to callers.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseCampaign;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseCampaigns;

public class StorageCaptainCauseCampaignService {

	private static void save(Context context, CaptainCauseCampaigns campaigns) {
		try {
			IOProgram.save(context, campaigns, StorageCaptainCauseCampaignService.class.getName());
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Returns an empty collection when nothing is stored yet or reading fails, so callers never
	 * get null.
	 */
	private static CaptainCauseCampaigns load(Context context) {
		CaptainCauseCampaigns captainCauseCampaigns = null;
		try {
			captainCauseCampaigns = (CaptainCauseCampaigns) IOProgram.load(context, StorageCaptainCauseCampaignService.class.getName());
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		return (captainCauseCampaigns == null ? new CaptainCauseCampaigns() : captainCauseCampaigns );
	}

	public static void saveCampaignDetails(Context context, CaptainCauseCampaign campaign) {
		try {
			CaptainCauseCampaigns captCauseStored = load(context);
			// Removing by id first keeps one entry per campaign; re-saving an existing campaign
			// moves it to the end instead of duplicating it.
			captCauseStored.removeById(campaign.getCampaignId());
			captCauseStored.add(campaign);
			// Caps the cache at 50 by dropping index 0: with 50 stored, adding a new id gives 51,
			// then the first entry is removed to return to 50.
			if (captCauseStored.size() > 50) captCauseStored.remove(0);
			save(context, captCauseStored);
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static CaptainCauseCampaign loadCampaignDetails(Context context, String campaignId) {
		try {
			// Yields whatever the id lookup returns for an unknown id, and null if loading or
			// lookup throws.
			return load(context).getCaptainCauseCampaignById(campaignId);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
}
