/*
 * Callback contract whose success event carries a single boolean; failure reporting is inherited
 * from CWalletServiceListener.
 */
package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * The boolean is the only payload on success; no other data is delivered through this event.
 */
public interface EmailValideAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + EmailValideAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     */
    void response(boolean response);

    //endregion

}
