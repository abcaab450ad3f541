/*
 * Models an event card read from JSON: its texts, picture URLs, two button labels, an optional
 * Destination, a parsed background color and an expiry day. All parsing happens once in the JSON
 * constructor, and the getters return the stored values. The exception is getExpirationDate, which
 * turns the stored "expired_at" string into a Date at the end of that day on each call. Events
 * holds a list of these and finds them by id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import android.graphics.Color;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Event extends CwalletModel {

    /**
     * membres
     */
    private String id;
    private String shortDescription;
    private String longDescription;
    private String mainPictureUrl;
    private String smallPictureUrl;
    private String exiredAt;
    private String buttonLabel;
    private String title;
    /**
     * After the JSON constructor this is never null: an empty Destination is used when the
     * "destination" key is absent.
     */
    private Destination destination;

    private String secondaryButtonLabel;
    private String secondaryButtonURL;
    /**
     * Holds the ARGB int from Color.parseColor, not the raw color string.
     */
    private int backgroundColor;

    public static final String DEFAULT_COLOR = "#3b3b98";

    /**
     * constructeur par defaut
     */
    public Event() {
    }

    /**
     * Strings are read with an empty-string fallback, except the color, whose fallback is
     * DEFAULT_COLOR; only the color step can throw, and it is caught.
     */
    public Event(JSONObject rawEvent) {
        super();

        id = optString(rawEvent, "id", "");
        title = optString(rawEvent, "title", "");
        shortDescription = optString(rawEvent, "short_description", "");
        smallPictureUrl = optString(rawEvent, "small_picture_url", "");
        longDescription = optString(rawEvent, "long_description", "");
        mainPictureUrl = optString(rawEvent, "main_picture_url", "");
        buttonLabel = optString(rawEvent, "button_label", "");
        destination = new Destination();
        if(rawEvent.has("destination")){
            destination = new Destination(rawEvent.optJSONObject("destination"));
        }
        secondaryButtonLabel = optString(rawEvent, "secondary_button_label","");
        secondaryButtonURL = optString(rawEvent, "secondary_button_url","");

        try {
            // Hex without a leading # is accepted: "ff8800" becomes "#ff8800". A name such as
            // "red" becomes "#red", which parseColor rejects, so the catch below applies.
            String color = optString(rawEvent, "background_color", DEFAULT_COLOR);
            if(!color.startsWith("#")) {
                color = String.format("#%s", color);
            }
            backgroundColor = Color.parseColor(color);
        }catch (Exception e){
            // Any parse failure falls back to DEFAULT_COLOR, so backgroundColor is always set once
            // this block ends.
            backgroundColor = Color.parseColor(DEFAULT_COLOR);
            e.printStackTrace();
        }

        exiredAt = optString(rawEvent, "expired_at", "");
    }

    public String getId() {
        return id;
    }

    /**
     * Replaces the id, which also changes what Events.getEventById and isEmpty see.
     */
    public void setEventIdId(String pEventId) {
        this.id = pEventId;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getMainPictureUrl() { return mainPictureUrl; }

    public String getButtonLabel() { return this.buttonLabel; }

    public String getSmallPictureUrl() { return smallPictureUrl; }

    /**
     * Returns null when "expired_at" was empty. Otherwise it returns the parsed day moved to
     * 23:59:59 local time, so the event counts as valid through the whole of its last day.
     */
    public Date getExpirationDate() {
        if(!exiredAt.isEmpty()){
            Date expiredDate = getDate(exiredAt);
            expiredDate.setHours(23);
            expiredDate.setMinutes(59);
            expiredDate.setSeconds(59);
            return expiredDate;
        }
        return null;
    }

    /**
     * Reads a leading yyyy-MM-dd and ignores any trailing text such as a time part. parse with a
     * ParsePosition returns null instead of throwing when no date matches. A null or empty string
     * gives the current time.
     */
    private Date getDate(String dateToConvert) {
        if (dateToConvert != null && !dateToConvert.isEmpty()) {
            final ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            return dateformat.parse(dateToConvert, pos);
        }

        return new Date();
    }
    public String getSecondaryButtonLabel() {
        return secondaryButtonLabel;
    }

    public String getSecondaryButtonURL() {
        return secondaryButtonURL;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Destination getDestination() {
        return destination;
    }

    /**
     * An event counts as empty when its id is the empty string, which is the fallback the JSON
     * constructor stores when "id" is missing.
     */
    public boolean isEmpty(){
        return this.id.isEmpty();
    }

    @Override
    public String toString() {
        return "Event{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", longDescription='" + longDescription + '\'' +
                ", mainPictureUrl='" + mainPictureUrl + '\'' +
                ", buttonLabel='" + buttonLabel + '\'' +
                ", smallPictureUrl='" + smallPictureUrl + '\'' +
                ", destination=" + destination +
                ", secondaryButtonLabel='" + secondaryButtonLabel + '\'' +
                ", secondaryButtonURL='" + secondaryButtonURL + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", exiredAt='" + exiredAt + '\'' +
                '}';
    }
}
