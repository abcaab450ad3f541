/*
 * Callback contract for loading the sponsorship campaign, which may be fresh or cached, or else
 * the exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign;

public interface GetSponsorshipCampaignListener {

        void onGetSponsorshipCampaignSucceed(SponsorshipCampaign campaign);
        void onGetSponsorshipCampaignFailed(CWalletException e);

}
