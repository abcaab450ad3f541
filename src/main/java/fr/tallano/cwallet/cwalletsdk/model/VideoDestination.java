/*
 * Holds the video id of a destination, read from the video_id key of a JSON object, and prints it
 * in toString.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class VideoDestination extends CwalletModel {

    private static final String K_S_F_DESTINATION_VIDEO_ID = "video_id";

    private String id;

    public VideoDestination(){
    }

    public VideoDestination(JSONObject jsonObject) {
        // This calls the library optString directly, which returns an empty string when the key is
        // absent.
        this.id = jsonObject.optString(K_S_F_DESTINATION_VIDEO_ID);
    }


    // GETTERS

    public String getVideoId(){
        return this.id;
    }

    @Override
    public String toString() {
        return "VideoDestination{" +
                "id='" + id + '\'' +
                '}';
    }
}
