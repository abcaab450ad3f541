/*
 * Callback pair for account deletion: a success call with no argument, or a failure carrying a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface DeleteAccountListener {

    public void onDeleteAccountSucceed();

    public void onDeleteAccountFailed(CWalletException cwalletException);
}
