/*
 * Callbacks used by UpdateInfoAccountLogic: success receives the Customer returned by the service,
 * failure receives a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Customer;

public interface UpdateInfoAccountListener {

    void onUpdateInfoAccountSucceed(Customer customer);

    void onUpdateInfoAccountFailed(CWalletException ex);
}
