/*
 * Callback pair that receives either a single Captain Cause project on success or the
 * CWalletException describing a failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProject;

public interface GetCaptainCauseProjectListener {
    void onGetProjectSucceed(CaptainCauseProject project);

    void onGetProjectFailed(CWalletException e);
}
