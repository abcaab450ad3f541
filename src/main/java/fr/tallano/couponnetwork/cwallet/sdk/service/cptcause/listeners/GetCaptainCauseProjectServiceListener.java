package fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Listener for Captain Cause project retrieve
 */
public interface GetCaptainCauseProjectServiceListener extends CWalletServiceListener
{
    /**
     * This method is called when the request is successfull
     * @param projetCaptainCause the retrieved project
     */
    void response(CaptainCauseProject projetCaptainCause);
}
