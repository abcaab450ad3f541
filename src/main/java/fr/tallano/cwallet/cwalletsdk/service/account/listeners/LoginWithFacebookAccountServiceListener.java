package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Customer;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback for a Facebook login. It receives the resulting Customer on success, and errors arrive
 * through the base listener.
 */
public interface LoginWithFacebookAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + LoginWithFacebookAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param customer the customer
     */
    void response(Customer customer);

    //endregion

}
