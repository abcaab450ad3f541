/*
 * Wraps a cover entry read from JSON: display order, name, category, pictures and a Destination.
 * The start and end dates are kept as the raw text sent. When json is null, every field stays null
 * or 0, including the destination.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class InreadCover extends CwalletModel {
    private String id;
    private int precedence;
    private String name;
    private String startDate;
    private String endDate;
    private String categoryId;
    private String pictureURL;
    private String backgroundPictureURL;
    private Destination destination;


    public InreadCover(JSONObject json) {
        if (json != null){
            this.id = optString(json, "id", "");
            // Missing precedence becomes 0.
            this.precedence = json.optInt("precedence", 0);
            this.name = optString(json, "name", "");
            this.startDate = optString(json, "started_at", "");
            this.endDate = optString(json, "ended_at", "");
            this.categoryId = optString(json, "category_id", "");
            this.pictureURL = optString(json, "packshot_picture_url", "");
            this.backgroundPictureURL = optString(json, "background_picture_url", "");
            // An empty Destination stands in when the key is absent, so JSON-built covers always
            // have one.
            this.destination = new Destination();
            if (json.has("destination")) {
                this.destination = new Destination(json.optJSONObject("destination"));
            }
        }
    }
    /**
     * A null or empty string gives the current time; otherwise a leading yyyy-MM-dd is parsed, and
     * the result is null when the text does not match.
     */
    private Date getDate(String date) {
        if (date == null || date.isEmpty()) {
            return new Date();
        } else {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            return simpledateformat.parse(date, pos);
        }
    }

    public String getId() {
        return this.id;
    }
    public int getPrecedence() {
        return this.precedence;
    }
    public String getName() {
        return this.name;
    }
    public String getStartDate() {
        return this.startDate;
    }
    public String getEndDate() {
        return this.endDate;
    }
    public String getCategoryId() {
        return this.categoryId;
    }
    public String getPictureURL() {
        return this.pictureURL;
    }
    public String getBackgroundPictureURL() {
        return this.backgroundPictureURL;
    }
    public Destination getDestination() {
        return this.destination;
    }
}
