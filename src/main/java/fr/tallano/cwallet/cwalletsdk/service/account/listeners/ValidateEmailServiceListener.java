/*
 * Callback contract for ValidateEmailService. It calls response() after logging the server reply,
 * and calls the inherited onServiceFailed when the request cannot be built or sent.
 */
package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Carries no payload; the service only logs the response.
 */
public interface ValidateEmailServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + ValidateEmailServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     */
    void response();

    //endregion

}
