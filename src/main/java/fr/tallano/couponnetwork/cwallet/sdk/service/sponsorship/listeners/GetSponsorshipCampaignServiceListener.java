package fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * 
 * Event listener dedicated to capture event from {@link GetSponsorshipCampaignService}.
 *
 */
public interface GetSponsorshipCampaignServiceListener extends CWalletServiceListener {

	/**
	 * Returns the result of {@link GetSponsorshipCampaignService}.
	 * @param sponsorshipCampaign {@link SponsorshipCampaign}
	 */
	public void response(SponsorshipCampaign sponsorshipCampaign);

}
