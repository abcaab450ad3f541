/*
 * Callbacks used by ResetPasswordAccountLogic: a data-free success and a failure carrying a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface ResetPasswordAccountListener {

    void onRestPasswordAccountSucceed();

    void onRestPasswordAccountFailed(CWalletException ex);
}
