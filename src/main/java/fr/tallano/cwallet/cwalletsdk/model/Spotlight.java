/*
 * Describes one spotlight entry parsed from JSON: an id, a picture URL, a name and a nested
 * destination, with missing text keys defaulting to empty strings.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class Spotlight extends CwalletModel {
    private String id;
    private String pictureUrl;
    private Destination destination;
    private String name;

    public Spotlight(){
    }

    public Spotlight(JSONObject jsonObject) {
        this.id = optString(jsonObject, "id", "");
        this.pictureUrl = optString(jsonObject, "picture_url", "");
        // optJSONObject gives null when the key is absent or not an object, and that null is
        // handed straight to the Destination constructor.
        this.destination = new Destination(jsonObject.optJSONObject("destination"));
        this.name = optString(jsonObject, "name", "");
    }


    // GETTERS

    public String getPictureUrl(){
        return this.pictureUrl;
    }

    public Destination getDestination(){
        return this.destination;
    }

    public String getSpotlightId(){
        return this.id;
    }

    public String getSpotlightName() {
        return name;
    }
}
