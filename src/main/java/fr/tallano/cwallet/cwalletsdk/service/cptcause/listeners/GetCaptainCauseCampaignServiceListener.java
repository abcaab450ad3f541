/*
 * Callback for a request yielding one CaptainCauseCampaign; success passes it to response, while
 * failures arrive through the inherited listener methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseCampaign;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetCaptainCauseCampaignServiceListener extends CWalletServiceListener {

    void response(CaptainCauseCampaign captainCauseCampaign);
}
