/*
 * Callback pair through which a campaign fetch reports either the fetched campaign or the
 * exception that stopped it.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaign;

public interface GetCaptainCauseCampaignListener {
    void onGetCampaignSucceed(CaptainCauseCampaign campaign);
    void onGetCampaignFailed(CWalletException e);
}
