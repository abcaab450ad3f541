/*
 * Callback that receives the fetched sponsorship campaign, which is null when the server returns
 * an empty object.
 */
package fr.tallano.cwallet.cwalletsdk.service.sponsorship.listeners;

import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetSponsorshipCampaignServiceListener extends CWalletServiceListener {
    void response(SponsorshipCampaign campaign);
}
