/*
 * Callback pair for the user donation fetch of a campaign, reporting either the donation received
 * or the exception that stopped it.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseUserDonation;

public interface GetCaptainCauseUserDonationListener {
    void onGetUserDonationSucceed(CaptainCauseUserDonation userDonation);
    void onGetUserDonationFailed(CWalletException e);
}
