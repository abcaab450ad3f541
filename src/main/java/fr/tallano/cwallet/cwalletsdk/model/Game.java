/*
 * Models one game or campaign card read from JSON: its kind (GameType), texts, images, progress
 * counters, flags, an optional promo code picture and an end date. The JSON constructor fills the
 * fields once. Most getters return the values as stored, but getProgression clamps its value and
 * the date methods parse the stored yyyy-MM-dd strings on every call. getDayBeforeEnd and
 * getHourBeforeEnd both measure from a caller-supplied today to 23:59:59 of the end day. Their
 * results therefore follow the default time zone.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import android.graphics.Color;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Game extends CwalletModel {

    /**
     * These are the fallback colors: the first is used when the game has a campaign id, the second
     * when it does not.
     */
    public static final String CPT_CAUSE_DEFAULT_COLOR = "#10AC84";
    public static final String DEFAULT_COLOR = "#3d4552";

    /**
     * membres
     */
    private GameType type = GameType.UNKNOWN;            //type de jeu

    /**
     * The text form of the JSON integer id; it is "0" when the key is missing or not numeric.
     */
    private String id;
    private String cptCauseCampaignId;
    private String cptCauseProjectId;
    private String pictureUrl;
    private String bigPictureUrl;
    private String headerLogoUrl;
    private String title;
    private String url;
    private int backgroundColor;

    /**
     * These are raw yyyy-MM-dd strings, parsed on demand. The JSON constructor never sets
     * dateStart, so it stays null until setDateStart is called.
     */
    protected String dateStart;
    protected String dateEnd;
    private String dateEndText;

    /**
     * Read from "donated_amount_per_validation", and 0.0 when that key is absent.
     */
    private double cptCauseDonation;
    /**
     * progression is the raw "count" and progressionMax is "progress_quantity"; a maximum of 0
     * means getProgression applies no upper bound.
     */
    protected int progression;
    protected int progressionMax;

    private String description;
    private String condition;
    private String duration;

    private boolean hasSubscribed;

    private String availableCondition;
    private boolean isAdultRestricted;
    private String buttonLabel;

    private int digitLength;

    private String promocode;

    private String interstitialURL;

    /**
     * cosntructeur a partir d'un json
     * @param rawGame json a parser
     */
    public Game(JSONObject rawGame) {
        super();

        // A null object leaves every field at its default: null strings, zero numbers, false
        // flags, type UNKNOWN and backgroundColor 0.
        if(rawGame != null) {
            // optInt accepts a number or a numeric string, so {"id":"42"} gives "42" and a missing
            // id gives "0".
            id = String.valueOf(rawGame.optInt("id"));
            cptCauseCampaignId = optString(rawGame, "campaign_id", "");
            cptCauseProjectId = optString(rawGame, "associative_project_id", "");
            // "type" wins when it names a known kind. Only an unknown or missing value falls back
            // to "game_type": for example, {"game_type":"Cashback"} gives CASHBACK because
            // fromString lowercases its input.
            type = GameType.fromString(optString(rawGame, "type", ""));
            if ( type == GameType.UNKNOWN) {
                type = GameType.fromString(optString(rawGame, "game_type", ""));
            }
            pictureUrl = optString(rawGame, "home_page_picture_url", "");
            bigPictureUrl = optString(rawGame, "game_picture_url","");
            headerLogoUrl = optString(rawGame, "header_logo_url","");
            dateEnd = optString(rawGame, "ended_at", "");
            dateEndText = optString(rawGame, "end_date_text", "");
            cptCauseDonation = rawGame.optDouble("donated_amount_per_validation", 0.0);
            description = optString(rawGame, "description", "");
            title = optString(rawGame, "title", "");
            duration = optString(rawGame, "duration","");
            condition = optString(rawGame, "condition","");
            availableCondition = optString(rawGame, "available_condition","");
            url = optString(rawGame, "url","");
            progressionMax = rawGame.optInt("progress_quantity", 0);
            progression = rawGame.optInt("count", 0);
            // optBoolean with no fallback gives false when the key is missing; org.json also
            // accepts the strings "true" and "false".
            hasSubscribed = rawGame.optBoolean("has_subscribed");
            isAdultRestricted = rawGame.optBoolean("is_adult_restricted");
            buttonLabel = optString(rawGame,"button_label","");
            digitLength = rawGame.optInt("digit_length",0);

            // Only the nested "picture_url" is kept; promocode is null when the "promocode" key is
            // absent.
            if(rawGame.has("promocode")){
                promocode = optString(rawGame.optJSONObject("promocode"), "picture_url", null);
            }else{
                promocode = null;
            }

            interstitialURL = optString(rawGame, "interstitial_picture_url","");

            try {
                String color;
                // The fallback color depends on whether a campaign id was read: an empty one uses
                // DEFAULT_COLOR and a non-empty one uses CPT_CAUSE_DEFAULT_COLOR. A value such as
                // "3b3b98" with no hash gets one prefixed before parsing.
                if (cptCauseCampaignId.isEmpty()) {
                    color = optString(rawGame, "background_color", DEFAULT_COLOR);
                } else {
                    color = optString(rawGame, "background_color", CPT_CAUSE_DEFAULT_COLOR);
                }
                if(!color.startsWith("#")) {
                    color = String.format("#%s", color);
                }
                backgroundColor = Color.parseColor(color);
            }catch (Exception e){
                // Any parse failure uses the same campaign-based fallback, so backgroundColor is
                // always set whenever rawGame is non-null.
                if (cptCauseCampaignId.isEmpty()) {
                    backgroundColor = Color.parseColor(DEFAULT_COLOR);
                } else {
                    backgroundColor = Color.parseColor(CPT_CAUSE_DEFAULT_COLOR);
                }
                e.printStackTrace();
            }
        }
    }

    // -----------------------------------------------
    // ----------------- Accesseurs ------------------
    // -----------------------------------------------
    public String getPromocode() {
        return promocode;
    }
    /**
     * Replaces the picture URL that was read from the nested promocode object.
     */
    public void setPromocode(String promocode) {
        this.promocode = promocode;
    }

    public GameType getType() {
        return type;
    }
    public void setType(GameType type) {
        this.type = type;
    }

    public boolean getHasSubscribed() {
        return hasSubscribed;
    }
    public void setHasSubscribed(boolean hasSubscribed) {
        this.hasSubscribed = hasSubscribed;
    }

    public String getAvailableCondition() {
        return this.availableCondition;
    }
    public void setAvailableCondition(String availableCondition) {
        this.availableCondition = availableCondition;
    }

    public boolean getAdultRestricted() {
        return this.isAdultRestricted;
    }
    public void setAdultRestricted(boolean adultRestricted) {
        this.isAdultRestricted = adultRestricted;
    }

    public String getButtonLabel() {
        return this.buttonLabel;
    }
    public void setButtonLabel(String label) {
        this.buttonLabel = label;
    }

    public int getDigitLength() {
        return this.digitLength;
    }
    public void setDigitLength(int digitLength) {
        this.digitLength = digitLength;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getCptCauseCampaignId() {
        return cptCauseCampaignId;
    }
    public String getCptCauseProjectId() {
        return cptCauseProjectId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public String getCondition() {
        return condition;
    }
    public void setCondition(String condition) {
        this.condition = condition;
    }


    /**
     * Parses dateStart at midnight; while dateStart is null or empty, this returns the current
     * time instead.
     */
    public Date getDateStart() {
        return getDate(dateStart);
    }
    public void setDateStart(String dateSrt) {
        this.dateStart = dateSrt;
    }

    /**
     * Null when dateEnd is empty; otherwise 23:59:59 of that day.
     */
    public Date getDateEnd() {
        return getDateEnd(dateEnd);
    }
    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getDateEndText() {
        return this.dateEndText;
    }

    public double getCptCauseDonation() {
        return cptCauseDonation;
    }

    /**
     * The value is clamped only when a maximum is set: 7 with a maximum of 5 gives 5, while 7 with
     * a maximum of 0 gives 7. setProgression stores the raw value.
     */
    public int getProgression() {
        if(progressionMax > 0) {
            return Math.min(progression, progressionMax);
        } else {
            return progression;
        }
    }
    public void setProgression(int progression) {
        this.progression = progression;
    }

    public int getProgressionMax() {
        return progressionMax;
    }
    public void setProgressionMax(int progressionMax) {
        this.progressionMax = progressionMax;
    }

    /**
     * Whole days left, rounded up: 1.2 days gives 2. It is -1 once the end has passed or less than
     * one day remains. An empty dateEnd makes getDateEnd return null and this returns -1.
     */
    public int getDayBeforeEnd(Date today) {
        int dayBeforeEnd = -1;
        Date endDate = getDateEnd(dateEnd);
        if (endDate == null) return dayBeforeEnd;
        // today is compared with the end of the last day, not its start.
        long diffMilliSeconds = endDate.getTime() - today.getTime();
        if (diffMilliSeconds >= 0) {
            // The float literal forces float division. 2.4 days rounds to 2, which is below 2.4,
            // so it is raised to 3; 2.5 rounds to 3 and stays, so the result is always the next
            // whole day up.
            float diffDays = diffMilliSeconds / (24 * 60 * 60 * 1000.0f); // millisecond to day
            if (diffDays >= 1) {
                dayBeforeEnd = Math.round(diffDays);
                if (dayBeforeEnd < diffDays) {
                    dayBeforeEnd++;
                }
            }
        }
        return dayBeforeEnd;
    }
    /**
     * Hours left, rounded up the same way as days but with no one-unit floor: 0.3 hours gives 1
     * and exactly 0 gives 0. An end that has already passed, or an empty dateEnd, gives -1.
     */
    public int getHourBeforeEnd(Date today) {
        int hourEnd = -1;
        Date endDate = getDateEnd(dateEnd);
        if (endDate == null) return hourEnd;
        long diffMilliSeconds = endDate.getTime() - today.getTime();
        if (diffMilliSeconds >= 0) {
            float diffHours = diffMilliSeconds / (60 * 60 * 1000.0f);
            hourEnd = Math.round(diffHours);
            if (hourEnd < diffHours) {
                hourEnd++;
            }
        }
        return hourEnd;
    }

    /**
     * Turns a yyyy-MM-dd string into 23:59:59 of that day in the default time zone. Parsing yields
     * midnight with zero milliseconds, so the result is exactly one second before the next
     * midnight. An empty string gives null, and both countdown methods treat null as -1.
     */
    private Date getDateEnd(String dateToConvert) {
        if(!dateToConvert.isEmpty()){
            Date date = getDate(dateToConvert);
            date.setHours(23);
            date.setMinutes(59);
            date.setSeconds(59);

            return date;
        }
        return null;
    }

    /**
     * Reads a leading yyyy-MM-dd and ignores any trailing text. parse with a ParsePosition returns
     * null instead of throwing when no date matches, and null or empty input gives the current
     * time.
     */
    private Date getDate(String dateToConvert) {
        if (dateToConvert != null && !dateToConvert.isEmpty()) {
            final ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.parse(dateToConvert, pos);
        }

        return new Date();
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }
    public void setBigPictureUrl(String url) {
        this.bigPictureUrl = url;
    }

    public String getHeaderLogoUrl() {
        return headerLogoUrl;
    }

    /**
     * The ARGB int produced by the constructor, never the raw string.
     */
    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return this.url;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getInterstitialURL() {
        return this.interstitialURL;
    }
    public void setInterstitialURL(String url) {
        this.interstitialURL = url;
    }

    // -----------------------------------------------
    // ---------------- Utilitaires ------------------
    // -----------------------------------------------

    @Override
    public String toString() {
        return "Game{" +
                "cptCauseCampaignId='" + cptCauseCampaignId + '\'' +
                ", cptCauseProjectId='" + cptCauseProjectId + '\'' +
                ", url='" + url + '\'' +
                ", bigPictureUrl='" + bigPictureUrl + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type  + '\'' +
                ", id='" + id + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", headerLogoUrl='" + headerLogoUrl + '\'' +
                ", description='" + description + '\'' +
                ", condition='" + condition + '\'' +
                ", dateStart='" + dateStart + '\'' +
                ", dateEnd='" + dateEnd + '\'' +
                ", dateEndText='" + dateEndText + '\'' +
                ", cptCauseDonation=" + cptCauseDonation +
                ", progression=" + progression +
                ", progressionMax=" + progressionMax +
                ", duration='" + duration + '\'' +
                ", hasSubscribed=" + hasSubscribed +
                ", availableCondition='" + availableCondition + '\'' +
                ", isAdultRestricted=" + isAdultRestricted +
                ", buttonLabel='" + buttonLabel + '\'' +
                ", digitLength=" + digitLength +
                ", promocode='" + promocode + '\'' +
                ", interstitialURL='" + interstitialURL + '\'' +
                ", backgroundColor=" + backgroundColor +
                '}';
    }
}
