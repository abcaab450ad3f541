/*
 * Callback for a request yielding one CaptainCauseProject; success passes it to response, while
 * failures arrive through the inherited listener methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProject;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetCaptainCauseProjectServiceListener extends CWalletServiceListener {

    void response(CaptainCauseProject captainCauseProject);
}
