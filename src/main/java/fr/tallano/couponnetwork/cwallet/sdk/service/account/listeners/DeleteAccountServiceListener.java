/*
 * Callback for account deletion, which receives no data on success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface DeleteAccountServiceListener extends CWalletServiceListener {
    void response();
}
