/*
 * A list of Event with a lookup by id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Events extends ArrayList<Event> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Scans the list in order and returns the first event whose id equals the argument, or null
     * when none does; a null argument matches nothing.
     */
    public Event getEventById(String id) {
        for (Event event : this) {
            if(event.getId().equals(id)) {
                return event;
            }
        }
        return null;
    }
}
