/*
 * Callback for login through Facebook, which receives the Customer that is logged in.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface LoginWithFacebookAccountServiceListener extends CWalletServiceListener {
    void response(Customer customer);
}
