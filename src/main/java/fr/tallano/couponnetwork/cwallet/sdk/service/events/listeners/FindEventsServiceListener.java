package fr.tallano.couponnetwork.cwallet.sdk.service.events.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Listener for event retrieve
 */
public interface FindEventsServiceListener extends CWalletServiceListener
{
    /**
     * This method is called when the request is successfull
     * @param events the retrieved events
     */
    void response(Events events);
}
