/*
 * Callback contract for the validated-challenges rewards call, whose success delivers a
 * RewardsRetailer, on top of the base listener's callbacks.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetValidatedChallengesRewardsServiceListener extends CWalletServiceListener {
    void response(RewardsRetailer rewardsRetailer);
}
