/*
 * Callback contract that delivers one RewardsRetailer through response; it has the same shape as
 * the other reward listeners but is a separate type.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetValidatedChallengesRewardsServiceListener extends CWalletServiceListener{

    public void response( RewardsRetailer rewardsRetailers);
}
