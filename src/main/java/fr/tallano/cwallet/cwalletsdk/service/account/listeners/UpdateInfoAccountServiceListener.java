package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback used by UpdateInfoAccountService. It receives a fresh Customer parsed from the PATCH
 * reply, not the object that was sent.
 */
public interface UpdateInfoAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + UpdateInfoAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param customer the customer
     */
    void response(Customer customer);

    //endregion

}
