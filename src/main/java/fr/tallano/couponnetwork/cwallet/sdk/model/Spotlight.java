/*
 * Builds one spotlight entry from JSON: its id, picture URL, name and a Destination built from the
 * nested destination object. The no-argument constructor leaves every field null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class Spotlight extends CwalletModel {

    private String pictureUrl, id, name;
    private Destination destination;

    public Spotlight() {}

    /**
     * Constructeur en fonction d'un JSONObject de spotlight.
     *
     * @param jsonObject JSONObject de spotlight
     */
    public Spotlight(JSONObject jsonObject) {
        id = optString(jsonObject, "id", "");
        pictureUrl = optString(jsonObject, "picture_url", "");
        // optJSONObject yields null when the key is absent or not an object, and that value is
        // passed to Destination as is.
        destination = new Destination(jsonObject.optJSONObject("destination"));
        name = optString(jsonObject, "name", "");
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public Destination getDestination(){
        return destination;
    }

    public String getSpotlightId() {
        return id;
    }

    public String getSpotlightName() {
        return name;
    }
}
