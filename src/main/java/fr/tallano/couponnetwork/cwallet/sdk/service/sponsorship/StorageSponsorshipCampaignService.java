package fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;

/**
 * 
 * Service dedicated storage the sponsorship campaign.
 *
 */
public class StorageSponsorshipCampaignService {

	/**
	 * Save the current sponsorship campaign.
	 * @param context the current context
	 * @param sponsorshipCampaign the current sponsorship campaign
	 */
	public static void save(Context context, SponsorshipCampaign sponsorshipCampaign) {
		try {
			// The class name is the storage key, so renaming or moving this class stops earlier
			// saved campaigns from loading.
			IOProgram.save(context, sponsorshipCampaign, StorageSponsorshipCampaignService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load the current sponsorship campaign.
	 * @param context the current context
	 * @return the current sponsorship campaign
	 */
	public static SponsorshipCampaign load(Context context) {
		SponsorshipCampaign sponsorshipCampaign;
		try {
			sponsorshipCampaign = (SponsorshipCampaign) IOProgram.load(context, StorageSponsorshipCampaignService.class.getName());
		} catch (Exception e) {
			sponsorshipCampaign = null;
			e.printStackTrace();
		}

		// A missing, unreadable or wrongly typed entry becomes a fresh empty campaign. That
		// campaign is saved at once, so load never returns null and the next load finds it.
		if (sponsorshipCampaign == null) {
			sponsorshipCampaign = new SponsorshipCampaign();
			save(context, sponsorshipCampaign);
		}

		return sponsorshipCampaign;
	}
}
