/*
 * A serializable list of events with a linear lookup by id.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Events extends ArrayList<Event> implements Serializable {
	private static final long serialVersionUID = 1L;

	public Events() {
        super();
    }

    /**
     * Returns the first event whose id equals the argument, or null when none matches.
     */
    public Event getEventById( String eventId ) {
        for (Event event: this) {
            if (event.getId().equals(eventId))
                return event;
        }
        return null;
    }
}
