/*
 * Callback pair for Facebook login: success carries no data, failure carries a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.account.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface LoginWithFacebookAccountListener {
    void onLoginWithFacebookSucceed();

    void onLoginWithFacebookFailed(CWalletException ex);
}
