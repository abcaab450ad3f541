/*
 * Callback contract delivering one CaptainCauseUserDonation on success, alongside the inherited
 * failure callback.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseUserDonation;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface GetCaptainCauseUserDonationServiceListener extends CWalletServiceListener
{
    /**
     * Receives the user donation parsed from a successful request.
     */
    void response(CaptainCauseUserDonation captainCauseUserDonationResponse);
}
