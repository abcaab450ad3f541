/*
 * Callback for sending a token id, which receives no data on success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface SendTokenIdAccountServiceListener extends CWalletServiceListener {
    void response();
}
