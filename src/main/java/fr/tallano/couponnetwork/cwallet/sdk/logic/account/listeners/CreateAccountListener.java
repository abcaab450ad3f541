/*
 * Callback pair for account creation: success receives a Customer, failure receives a
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.account.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Customer;

public interface CreateAccountListener {

    public void onCreateAccountSucceed(Customer customer);

    public void onCreateAccountFailed(CWalletException error);

}
