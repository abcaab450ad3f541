/*
 * Receives the outcome of a video validation: success with no data, or a failure exception.
 */
package fr.tallano.cwallet.cwalletsdk.logic.videos.listener;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

public interface ValidateVideoListener {
    void onValidateVideoSucceed();

    void onValidateVideoFailed(CWalletException aE);
}
