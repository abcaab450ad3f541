/*
 * Callback pair for a campaign's project list: success delivers the whole list, failure a single
 * exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;

public interface GetCaptainCauseProjectsListener {
    void onGetProjectsSucceed(CaptainCauseProjects projects);
    void onGetProjectsFailed(CWalletException e);
}
