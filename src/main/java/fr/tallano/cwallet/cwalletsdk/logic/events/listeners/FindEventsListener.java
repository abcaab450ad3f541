/*
 * Receives the events list; on failure FindEventsLogic passes stored or fresh events with the
 * error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.events.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Events;

public interface FindEventsListener {
    void onFindEventsSucceed(Events events);

    void onFindEventsFailed(Events events, CWalletException e);
}
