/*
 * Receives a fetched event, or on failure a cached event that may be null plus the error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.events.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Event;

public interface FindEventByIdListener {
    void onFindEventByIdSucceed(Event event);

    void onFindEventByIdFailed(Event event, CWalletException e);
}
