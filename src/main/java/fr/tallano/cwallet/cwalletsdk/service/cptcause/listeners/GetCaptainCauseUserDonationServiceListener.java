/*
 * Callback for a request yielding a CaptainCauseUserDonation, which is passed to response on
 * success; failures arrive through the inherited listener methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseUserDonation;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetCaptainCauseUserDonationServiceListener extends CWalletServiceListener {

    void response(CaptainCauseUserDonation captainCauseUserDonation);
}
