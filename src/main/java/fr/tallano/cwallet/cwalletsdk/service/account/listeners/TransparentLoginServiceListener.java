package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Callback declared for TransparentLoginService. That service's run() is empty, so this callback
 * is not called from the code shown.
 */
public interface TransparentLoginServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + TransparentLoginServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     *
     * @param persistentToken the persistent token
     */
    void response(String persistentToken);

    //endregion

}
