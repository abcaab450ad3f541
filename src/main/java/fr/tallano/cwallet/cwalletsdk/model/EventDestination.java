/*
 * Holds the id of the event that a Destination points to, read from "event_id"; the no-arg
 * constructor leaves it null.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class EventDestination extends CwalletModel {


    private String id;

    public EventDestination(){}

    public EventDestination(JSONObject rawDestination){
        id = optString(rawDestination, "event_id", "");
    }

    public String getEventId(){
        return this.id;
    }

    @Override
    public String toString() {
        return "EventDestination{" +
                "id='" + id + '\'' +
                '}';
    }
}
