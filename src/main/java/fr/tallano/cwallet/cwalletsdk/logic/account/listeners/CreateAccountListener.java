/*
 * Callback pair for account creation: success delivers the resulting Customer, failure a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Customer;

public interface CreateAccountListener {
    void onCreateAccountSucceed(Customer customer);

    void onCreateAccountFailed(CWalletException ex);
}
