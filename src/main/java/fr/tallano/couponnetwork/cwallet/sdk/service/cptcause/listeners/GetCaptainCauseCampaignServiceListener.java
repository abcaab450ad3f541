/*
 * Callback contract delivering one CaptainCauseCampaign on success, alongside the failure callback
 * it inherits.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetCaptainCauseCampaignServiceListener extends CWalletServiceListener
{
    /**
     * Receives the campaign parsed from a successful request.
     */
    void response(CaptainCauseCampaign captainCauseCampaignResponse);
}
