package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback for account creation. On success it receives the Customer built from the server reply,
 * and failures arrive through the base listener.
 */
public interface CreateAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + CreateAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param customer  the customer
     */
    void response(Customer customer);

    //endregion

}
