/*
 * Read-only model of a banner built from JSON, carrying media URLs, a background colour, a
 * frequency and a target destination. The JSON constructor maps snake_case keys onto fields and
 * builds a nested Destination only when that key is present. The empty constructor sets every
 * string to an empty value and leaves destination null.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class Banner extends CwalletModel
{

    private String id;

    private String mediaUrl;
    private String mediaClickUrl;

    private String backGroundColor;
    private String frequency;

    /**
     * The id and the nested destination are read separately, so destinationId is kept even when no
     * destination object was sent.
     */
    private String destinationId;
    private Destination destination;


    public Banner()
    {
        super();

        id = "";

        mediaUrl = "";
        mediaClickUrl = "";

        backGroundColor = "";
        frequency = "";

        destinationId ="";
        destination = null;


    }

    public Banner(JSONObject aBanners)
    {
        super();

        id = optString(aBanners, "id", "");

        frequency = optString(aBanners, "frequency", "");

        // The key background_color is stored in backGroundColor and returned by
        // getBackgroundColor.
        backGroundColor = optString(aBanners, "background_color", "");

        mediaUrl = optString(aBanners, "media_url", "");
        mediaClickUrl = optString(aBanners, "media_click_url", "");

        destinationId = optString(aBanners, "destination_id", "");


        // A present key whose value is not a JSON object still reaches Destination, because
        // optJSONObject then returns null.
        if(aBanners.has("destination")){
            destination = new Destination(aBanners.optJSONObject("destination"));
        }else{
            destination = null;
        }
    }

    /********************************* Getter / Setter ***********************************/

    public String getId() {
        return id;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaClickUrl() {
        return mediaClickUrl;
    }

    public String getBackgroundColor() {
        return backGroundColor;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public Destination getDestination() {
        return destination;
    }

    @Override
    public String toString() {
        return "Banner{" +
                "id='" + id + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", mediaClickUrl='" + mediaClickUrl + '\'' +
                ", backGroundColor='" + backGroundColor + '\'' +
                ", frequency='" + frequency + '\'' +
                ", destinationId='" + destinationId + '\'' +
                ", destination=" + destination +
                '}';
    }
}
