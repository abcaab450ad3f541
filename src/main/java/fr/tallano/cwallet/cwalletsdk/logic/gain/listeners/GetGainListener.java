/*
 * Callback pair through which a single gain lookup reports either its resulting Gain or a
 * CWalletException.
 */
package fr.tallano.cwallet.cwalletsdk.logic.gain.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Gain;

public interface GetGainListener {
    void onGetGainSucceed(Gain gain);

    void onGetGainFailed(CWalletException cWalletException);
}
