package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback for fetching account information. It receives the Customer parsed from the reply, and
 * errors come through the base listener.
 */
public interface GetInfoAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + GetInfoAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param customer the customer
     */
    void response(Customer customer);

    //endregion

}
