/*
 * Receives the outcome of ValidateEmailLogic: a success call with no argument, or a failure
 * carrying a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface ValidateEmailListener {

    public void onValidateEmailSucceed();

    public void onValidateEmailFailed(CWalletException cWalletException);
}
