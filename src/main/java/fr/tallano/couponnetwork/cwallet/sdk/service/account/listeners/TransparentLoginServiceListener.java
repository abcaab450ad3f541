/*
 * Callback for transparent login, which receives a token string on success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface TransparentLoginServiceListener extends CWalletServiceListener {
    void response(String token);
}
