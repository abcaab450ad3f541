/*
 * Callback contract for RefreshDeviceService, whose requestSucceed persists the returned device id
 * before calling response().
 */
package fr.tallano.cwallet.cwalletsdk.service.account.listeners;

import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

/**
 * Success carries no data; the new device id is stored through AuthenticationManager instead of
 * being passed here.
 */
public interface SendTokenIdAccountServiceListener extends CWalletServiceListener {

    //------------------------------------------------------------------------------------------------------------------
    //region + SendTokenIdAccountServiceListener
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The event thrown when the request succeed
     */
    void response();

    //endregion

}
