/*
 * Callback pair for looking up one event by id; the failure callback also receives an Event
 * alongside the exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;

public interface FindEventByIdListener {

	void onFindEventByIdSucceed(Event event);

	void onFindEventByIdFailed(Event event, CWalletException exception);

}
