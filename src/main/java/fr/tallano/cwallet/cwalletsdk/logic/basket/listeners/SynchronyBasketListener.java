/*
 * Callbacks reporting whether basket synchronisation succeeded or failed with a CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.basket.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface SynchronyBasketListener {

    void onSynchronyBasketSucceed();
    void onSynchronyBasketFailed(CWalletException exception);
}
