package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Reports whether the checked email is valid.
 */
public interface EmailValideAccountServiceListener extends CWalletServiceListener {
    void response(boolean isValid);
}
