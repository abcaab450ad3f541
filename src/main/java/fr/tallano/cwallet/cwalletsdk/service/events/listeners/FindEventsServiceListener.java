/*
 * Callback that receives the whole Events list in one response call; failures use the inherited
 * listener methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.events.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Events;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindEventsServiceListener extends CWalletServiceListener {

    void response(Events events);
}
