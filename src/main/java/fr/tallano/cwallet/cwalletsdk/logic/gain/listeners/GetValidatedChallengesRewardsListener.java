/*
 * Callback pair for fetching the rewards of validated challenges, giving a RewardsRetailer on
 * success or a CWalletException on failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;

public interface GetValidatedChallengesRewardsListener {
    void onGetValidatedChallengesRewardsSucceed(RewardsRetailer rewardsRetailer);

    void onGetValidatedChallengesRewardsFailed(CWalletException cWalletException);
}
