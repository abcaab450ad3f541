/*
 * Callback pair for fetching the rewards of validated missions, giving a RewardsRetailer on
 * success or a CWalletException on failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;

public interface GetValidatedMissionsRewardsListener {
    void onGetValidatedMissionsRewardsSucceed(RewardsRetailer rewardsRetailer);

    void onGetValidatedMissionsRewardsFailed(CWalletException cWalletException);
}
