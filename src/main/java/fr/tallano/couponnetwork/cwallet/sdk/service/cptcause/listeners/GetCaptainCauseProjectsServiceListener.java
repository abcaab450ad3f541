package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Listener for Captain Cause projects retrieve
 */
public interface GetCaptainCauseProjectsServiceListener extends CWalletServiceListener
{
    /**
     * This method is called when the request is successfull
     *
     * @param captainCauseProjectsResponse CaptainCauseProjects
     */
    void response(CaptainCauseProjects captainCauseProjectsResponse);
}
