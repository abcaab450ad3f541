package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback for a login. It receives the logged-in Customer on success, and errors arrive through
 * the base listener.
 */
public interface LoginAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + LoginAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param customer the customer
     */
    void response(Customer customer);

    //endregion

}
