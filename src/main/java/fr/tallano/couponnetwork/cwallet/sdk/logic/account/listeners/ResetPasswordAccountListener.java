/*
 * Callback pair for a password reset, with methods named onRestPasswordAccountSucceed and
 * onRestPasswordAccountFailed; the failure carries a CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;

public interface ResetPasswordAccountListener {

    public void onRestPasswordAccountSucceed();

    public void onRestPasswordAccountFailed(CWalletException error);
}
