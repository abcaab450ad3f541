/*
 * Builds an event's display model from a JSON object, giving each text field an empty-string
 * fallback when its key is missing. The background colour is turned into an Android colour int
 * once, at construction, and falls back to a fixed default. The expiry stays as raw text until
 * getExpirationDate parses it. A nested destination object is wrapped in a Destination, and an
 * empty Destination is used when the key is absent.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import android.graphics.Color;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Event extends CwalletModel {
    /**
     * Used both when background_color is missing and when the value sent cannot be parsed as a
     * colour.
     */
    public static final String DEFAULT_COLOR = "#3b3b98";

    private String id;
    private String title;
    private String shortDescription;
    private String smallPictureUrl;
    private String longDescription;
    private String mainPictureUrl;
    private String buttonLabel;
    private Destination destination;
    private String secondaryButtonLabel;
    private String secondaryButtonURL;
    private int backgroundColor;
    /**
     * Raw expired_at text; empty means the event has no expiry, and getExpirationDate then returns
     * null.
     */
    private String exiredAt;


    /**
     * Leaves every field null and backgroundColor at 0; only the JSON constructor fills them in.
     */
    public Event() {
    }

    ;

    public Event(JSONObject json) {
        this.id = optString(json, "id", "");
        this.title = optString(json, "title", "");
        this.shortDescription = optString(json, "short_description", "");
        this.smallPictureUrl = optString(json, "small_picture_url", "");
        this.longDescription = optString(json, "long_description", "");
        this.mainPictureUrl = optString(json, "main_picture_url", "");
        this.buttonLabel = optString(json, "button_label", "");
        this.destination = new Destination();
        if (json.has("destination")) {
            this.destination = new Destination(json.optJSONObject("destination"));
        }
        this.secondaryButtonLabel = optString(json, "secondary_button_label", "");
        this.secondaryButtonURL = optString(json, "secondary_button_url", "");
        try {
            // A value sent without a leading #, such as 3b3b98, is prefixed before parsing,
            // because Color.parseColor reads hex only in #RRGGBB or #AARRGGBB form.
            String color = optString(json, "background_color", DEFAULT_COLOR);
            if (!color.startsWith("#")) {
                color = String.format("#%s", color);
            }
            this.backgroundColor = Color.parseColor(color);
        } catch (Exception e) {
            this.backgroundColor = Color.parseColor(DEFAULT_COLOR);
            e.printStackTrace();
        }

        this.exiredAt = optString(json, "expired_at", "");
    }

    public String getId() {
        return this.id;
    }

    public void setEventIdId(String id) {
        this.id = id;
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

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public String getSmallPictureUrl() {
        return smallPictureUrl;
    }

    /**
     * Returns null when no expiry was sent. Otherwise it returns the parsed day set to 23:59:59 in
     * the device's default time zone, so the event stays valid for the whole of its last day.
     */
    public Date getExpirationDate() {
        Date result = null;
        if (!this.exiredAt.isEmpty()){
            Date endDate = getDate(exiredAt);
            endDate.setHours(23);
            endDate.setMinutes(59);
            endDate.setSeconds(59);
            result = endDate;
        }
        return result;
    }

    /**
     * Reads only a leading yyyy-MM-dd in the default time zone. SimpleDateFormat.parse with a
     * ParsePosition returns null instead of throwing on text that does not match, and it ignores
     * trailing text. A fresh formatter is made on each call because SimpleDateFormat instances are
     * not thread-safe.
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

    ;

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
     * An event counts as empty when it has no id.
     */
    public boolean isEmpty() {
        return this.id.isEmpty();
    }
}
