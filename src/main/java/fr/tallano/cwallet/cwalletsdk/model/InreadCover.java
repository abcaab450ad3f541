/*
 * Models an in-read cover item read once in the JSON constructor: an id, a precedence, a name,
 * start and end dates, a category, two picture URLs and an optional Destination. The dates are
 * kept as raw strings, and the getters return them unparsed. InreadCovers holds a list of these
 * and looks them up or removes them by id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class InreadCover extends CwalletModel{


    /**
     * membres
     */

    private String id;
    /**
     * Read from "precedence", and 0 when that key is missing or not numeric.
     */
    private int precedence;
    private String name;
    private String startDate;
    private String endDate;
    private String categoryId;
    private String pictureURL;
    private String backgroundPictureURL;
    /**
     * An empty Destination when the key is absent; it stays null only when the constructor
     * received a null object.
     */
    private Destination destination;

    /**
     * constructeur a partir d'un json
     * @param rawInreadCover json a parser
     */
    public InreadCover(JSONObject rawInreadCover) {
        super();

        // A null object leaves every string and the destination null and precedence at 0, so getId
        // then returns null.
        if(rawInreadCover != null) {
            id = optString(rawInreadCover, "id", "");
            precedence = rawInreadCover.optInt("precedence", 0);
            name = optString(rawInreadCover, "name", "");
            startDate = optString(rawInreadCover, "started_at", "");
            endDate = optString(rawInreadCover, "ended_at", "");
            categoryId = optString(rawInreadCover, "category_id", "");
            pictureURL = optString(rawInreadCover, "packshot_picture_url", "");
            backgroundPictureURL = optString(rawInreadCover, "background_picture_url", "");
            destination = new Destination();
            if(rawInreadCover.has("destination")){
                destination = new Destination(rawInreadCover.optJSONObject("destination"));
            }
        }
    }

    /**
     * Reads a leading yyyy-MM-dd and ignores trailing text. Null or empty input gives the current
     * time, and text with no date in it gives null.
     */
    private Date getDate(String dateToConvert) {
        if (dateToConvert != null && !dateToConvert.isEmpty()) {
            final ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.parse(dateToConvert, pos);
        }

        return new Date();
    }

    public String getId() {
        return id;
    }

    public int getPrecedence() {
        return precedence;
    }

    public String getName() {
        return name;
    }

    /**
     * The raw "started_at" text, not a Date; the same holds for getEndDate with "ended_at".
     */
    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public String getBackgroundPictureURL() {
        return backgroundPictureURL;
    }

    public Destination getDestination() { return destination; }
}
