/*
 * Callback pair reporting a user's Captain Cause donation when retrieval succeeds, or the
 * CWalletException raised when it fails.
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseUserDonation;

public interface GetCaptainCauseUserDonationListener {
    void onGetUserDonationSucceed(CaptainCauseUserDonation donation);

    void onGetUserDonationFailed(CWalletException e);
}
