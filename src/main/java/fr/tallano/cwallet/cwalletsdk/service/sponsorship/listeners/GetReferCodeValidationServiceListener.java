/*
 * Callback that receives whether a submitted referral code exists on the server.
 */
package fr.tallano.cwallet.cwalletsdk.service.sponsorship.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetReferCodeValidationServiceListener extends CWalletServiceListener {
    void response(boolean exists);
}
