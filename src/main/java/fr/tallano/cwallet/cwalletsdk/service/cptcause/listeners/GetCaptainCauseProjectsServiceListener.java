/*
 * Callback for a request yielding a CaptainCauseProjects collection, which is delivered whole to
 * response; failures arrive through the inherited listener methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProjects;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface GetCaptainCauseProjectsServiceListener extends CWalletServiceListener {

    void response(CaptainCauseProjects captainCauseProjects);
}
