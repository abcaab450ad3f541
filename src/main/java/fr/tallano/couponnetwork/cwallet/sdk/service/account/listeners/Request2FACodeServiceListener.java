/*
 * Callback for requesting a two-factor code, which receives no data on success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface Request2FACodeServiceListener extends CWalletServiceListener {
    void response();
}
