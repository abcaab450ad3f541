/*
 * Holds the event id that a destination points to, read from event_id with an empty-string
 * fallback; the no-argument constructor leaves it null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class EventDestination extends CwalletModel {
    private String id;


    public EventDestination() {
    }

    ;

    public EventDestination(JSONObject json) {
        this.id = optString(json, "event_id", "");
    }

    public String getEventId() {
        return id;
    }
}
