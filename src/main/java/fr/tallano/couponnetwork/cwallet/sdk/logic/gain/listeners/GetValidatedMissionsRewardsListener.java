/*
 * Callback pair for a validated missions rewards request, receiving either the RewardsRetailer
 * result or a single CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;

public interface GetValidatedMissionsRewardsListener {

	void onGetValidatedMissionsRewardsSucceed(RewardsRetailer reponse);

	void onGetValidatedMissionsRewardsFailed(CWalletException exception);

}
