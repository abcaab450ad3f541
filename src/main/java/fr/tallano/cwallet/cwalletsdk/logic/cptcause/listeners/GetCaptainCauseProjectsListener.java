/*
 * Callback pair that receives the CaptainCauseProjects result on success, or the CWalletException
 * explaining why fetching it failed.
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProjects;

public interface GetCaptainCauseProjectsListener {
    void onGetProjectsSucceed(CaptainCauseProjects projects);

    void onGetProjectsFailed(CWalletException e);
}
