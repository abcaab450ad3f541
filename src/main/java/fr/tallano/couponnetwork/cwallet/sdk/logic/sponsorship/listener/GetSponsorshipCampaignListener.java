/*
 * Callback pair for fetching the sponsorship campaign; with GetSponsorshipCampaignLogic, success
 * may carry either freshly fetched or previously stored data.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;

public interface GetSponsorshipCampaignListener {
	
	public void onGetSponsorshipCampaignSucceed(SponsorshipCampaign sponsorshipCampaign);
	public void onGetSponsorshipCampaignFailed(CWalletException e);
}
