/*
 * Callback pair for fetching events; the failure callback passes an Events value together with the
 * exception that caused it.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;

public interface FindEventsListener {

	void onFindEventsSucceed(Events events);

	void onFindEventsFailed(Events events, CWalletException exception);

}
