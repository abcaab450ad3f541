/*
 * Callback pair for device refresh; only the failure method carries data, a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface RefreshDeviceListener {
    void onRefreshDeviceSucceed();

    void onRefreshDeviceFailed(CWalletException ex);
}
