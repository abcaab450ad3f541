/*
 * Callback contract for referral-code validation: success carries no data, failure carries the
 * exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface GetReferCodeValidationListener {

    void onGetReferCodeValidationSucceed();
    void onGetReferCodeValidationFailed(CWalletException e);

}
