package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback declared for TokenLoginService. That service's run() is empty, so this callback is not
 * called from the code shown.
 */
public interface TokenLoginServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + TokenLoginServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param customer the customer
     */
    void response(Customer customer);

    //endregion

}
