package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class VideoDestination extends CwalletModel {

    private static final String K_S_F_DESTINATION_VIDEO_ID = "video_id";

    private String id;

    public VideoDestination() {}

    /**
     * Constructeur en fonction d'un JSONObject.
     *
     * @param jsonObject JSONObject de la destination video.
     */
    public VideoDestination(JSONObject jsonObject) {
        // A missing key gives an empty string, not null.
        id = jsonObject.optString(K_S_F_DESTINATION_VIDEO_ID);
    }

    public String getVideoId(){
        return this.id;
    }
}
