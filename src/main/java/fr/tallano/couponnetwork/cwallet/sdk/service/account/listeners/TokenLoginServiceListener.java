/*
 * Callback for token login, which receives the Customer that is logged in.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface TokenLoginServiceListener extends CWalletServiceListener {
    void response(Customer customer);
}
