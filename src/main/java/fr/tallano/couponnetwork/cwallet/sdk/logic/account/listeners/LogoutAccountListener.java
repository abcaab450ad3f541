/*
 * Callback pair for logout: a success call with no argument, or a failure carrying a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface LogoutAccountListener {

    public void onLogoutAccountSucceed();

    public void onLogoutAccountFailed(CWalletException cwalletException);
}
