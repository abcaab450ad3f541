/*
 * Callback pair for a gain rewards request, receiving either the RewardsRetailer result or a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;

public interface GetGainRewardsListener {

	void onGetGainRewardsSucceed(RewardsRetailer reponse);

	void onGetGainRewardsFailed(CWalletException exception);

}
