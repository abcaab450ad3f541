/*
 * Callback pair for a validated challenges rewards request, receiving either the RewardsRetailer
 * result or a single CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;

public interface GetValidatedChallengesRewardsListener {

	void onGetValidatedChallengesRewardsSucceed(RewardsRetailer reponse);

	void onGetValidatedChallengesRewardsFailed(CWalletException exception);

}
