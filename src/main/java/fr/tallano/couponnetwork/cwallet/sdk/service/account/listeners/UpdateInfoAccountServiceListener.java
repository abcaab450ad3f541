/*
 * Callback for an account update, which receives the Customer built from the server reply.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface UpdateInfoAccountServiceListener extends CWalletServiceListener {
    void response(Customer customer);
}
