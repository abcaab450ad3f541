/*
 * Callback contract that delivers one RewardsRetailer through response, on top of what
 * CWalletServiceListener declares.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetGainRewardsServiceListener extends CWalletServiceListener{

    public void response( RewardsRetailer rewardsRetailers);
}
