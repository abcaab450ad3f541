/*
 * Callback that receives the single Event fetched by id through response; failures use the
 * inherited listener methods.
 */
package fr.tallano.cwallet.cwalletsdk.service.events.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Event;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindEventByIdServiceListener extends CWalletServiceListener {

    void response(Event event);

}
