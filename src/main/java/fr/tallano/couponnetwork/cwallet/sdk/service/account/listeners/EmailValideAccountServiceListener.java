package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Reports whether an account already uses the checked email.
 */
public interface EmailValideAccountServiceListener extends CWalletServiceListener {
    void response(boolean exists);
}
