/*
 * Callback pair through which a Captain Cause campaign request delivers either the loaded campaign
 * or a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseCampaign;

public interface GetCaptainCauseCampaignListener {
    void onGetCampaignSucceed(CaptainCauseCampaign campaign);

    void onGetCampaignFailed(CWalletException e);
}
