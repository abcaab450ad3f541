/*
 * Callback contract for ResetPasswordAccountService. It calls response() on success and the
 * inherited onServiceFailed when building or sending the request throws.
 */
package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Carries no payload because that service ignores the server response.
 */
public interface ResetPasswordAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + ResetPasswordAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     */
    void response();

    //endregion

}
