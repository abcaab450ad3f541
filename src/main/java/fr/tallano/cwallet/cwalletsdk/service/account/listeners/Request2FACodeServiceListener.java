/*
 * Callback contract for Request2FACodeService. It calls response() after the code request
 * succeeds, and otherwise calls the inherited onServiceFailed with a one-element list.
 */
package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Carries no payload because that service ignores the server response.
 */
public interface Request2FACodeServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + Request2FACodeServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     */
    void response();

    //endregion

}
