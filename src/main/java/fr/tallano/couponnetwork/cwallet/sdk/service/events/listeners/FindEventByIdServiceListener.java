package fr.tallano.couponnetwork.cwallet.sdk.service.events.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

/**
 * Listener for event retrieve
 */
public interface FindEventByIdServiceListener extends CWalletServiceListener
{
    /**
     * This method is called when the request is successfull
     * @param event the retrieved event
     */
    void response(Event event);
}
