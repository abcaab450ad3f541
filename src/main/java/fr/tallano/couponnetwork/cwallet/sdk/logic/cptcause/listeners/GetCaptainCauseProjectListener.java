/*
 * Callback pair for a single-project fetch: success delivers the project, failure the exception
 * that ended the request.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;

public interface GetCaptainCauseProjectListener {
    void onGetProjectSucceed(CaptainCauseProject project);
    void onGetProjectFailed(CWalletException e);
}
