/*
 * Callback for a password reset, which receives no data on success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface ResetPasswordAccountServiceListener extends CWalletServiceListener {
    void response();
}
