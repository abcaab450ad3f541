/*
 * Callback contract for an account deletion that reports success with no data; failures come
 * through onServiceFailed, inherited from CWalletServiceListener.
 */
package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Adds only the argument-free success event to the base listener.
 */
public interface DeleteAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + DeleteAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     */
    void response();

    //endregion

}
