/*
 * Callback pair for fetching account information: success passes a Customer, failure passes a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Customer;

public interface GetInfoAccountListener {
    void onGetInfoAccountSucceed(Customer customer);

    void onGetInfoAccountFailed(CWalletException ex);
}
