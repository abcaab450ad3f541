/*
 * Callback contract for a service call whose success delivers a RewardsRetailer, on top of
 * whatever the base service listener declares.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.RewardsRetailer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetGainRewardsServiceListener extends CWalletServiceListener {
    void response(RewardsRetailer rewards);
}
