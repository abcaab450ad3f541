/*
 * Callback for account creation, which receives the resulting Customer on success.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface CreateAccountServiceListener extends CWalletServiceListener {
    void response(Customer customer);
}
