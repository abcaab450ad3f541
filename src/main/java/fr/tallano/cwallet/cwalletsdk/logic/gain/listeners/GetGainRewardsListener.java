/*
 * Callback pair for a gain-rewards request: success delivers a RewardsRetailer and failure
 * delivers a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.RewardsRetailer;

public interface GetGainRewardsListener {
    void onGetGainRewardsSucceed(RewardsRetailer rewardsRetailer);

    void onGetGainRewardsFailed(CWalletException cWalletException);
}
