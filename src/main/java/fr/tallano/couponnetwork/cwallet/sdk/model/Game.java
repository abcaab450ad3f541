/*
 * Models a game or campaign card built from a JSON object, plus setters that let callers change
 * most fields afterwards. Dates are kept as raw yyyy-MM-dd strings. They are parsed on demand by
 * getDate and getDateEnd, and getDateEnd moves the day to 23:59:59. getDayBeforeEnd and
 * getHourBeforeEnd build on that end-of-day value to give rounded-up countdowns, or -1. The
 * background colour is resolved once at construction, and its default depends on whether a
 * campaign id is present.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import android.graphics.Color;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Game extends CwalletModel {
    /**
     * Default background for a game without a campaign id.
     */
    public static final String DEFAULT_COLOR = "#3d4552";
    /**
     * Default background used instead of DEFAULT_COLOR when campaign_id is non-empty.
     */
    public static final String CPT_CAUSE_DEFAULT_COLOR = "#10AC84";

    private String promocode;
    private String id;
    private String cptCauseCampaignId;
    private String cptCauseProjectId;
    private String type;
    private String pictureUrl;
    private String bigPictureUrl;
    private String headerLogoUrl;
    /**
     * Not read from JSON here, so it stays null unless setDateStart or a subclass sets it;
     * getDateStart then returns the current time.
     */
    protected String dateStart;
    protected String dateEnd;
    private String dateEndText;
    private double cptCauseDonation;
    private String description;
    private String title;
    private String duration;
    private String condition;
    private String availableCondition;
    private String url;
    protected int progressionMax;
    protected int progression;
    private boolean hasSubscribed;
    private boolean isAdultRestricted;
    private String buttonLabel;
    private int digitLength;
    private String interstitialURL;
    private int backgroundColor;

    /**
     * When json is null, no field is filled: strings stay null, numbers stay 0 and booleans stay
     * false.
     */
    public Game(JSONObject json) {
        if (json != null) {
            // The id is read as an int and then turned into text, so a missing or non-numeric id
            // becomes "0".
            this.id = String.valueOf(json.optInt("id"));
            this.cptCauseCampaignId = optString(json, "campaign_id", "");
            this.cptCauseProjectId = optString(json, "associative_project_id", "");
            this.type = optString(json, "type", "");
            // Older payloads may send the kind as game_type; that key is used only when type is
            // missing or empty.
            if (this.type.isEmpty()) {
                this.type = optString(json, "game_type", "");
            }
            this.pictureUrl = optString(json, "home_page_picture_url", "");
            this.bigPictureUrl = optString(json, "game_picture_url", "");
            this.headerLogoUrl = optString(json, "header_logo_url", "");
            this.dateEnd = optString(json, "ended_at", "");
            this.dateEndText = optString(json, "end_date_text", "");
            this.cptCauseDonation = json.optDouble("donated_amount_per_validation", 0);
            this.description = optString(json, "description", "");
            this.title = optString(json, "title", "");
            this.duration = optString(json, "duration", "");
            this.condition = optString(json, "condition", "");
            this.availableCondition = optString(json, "available_condition", "");
            this.url = optString(json, "url", "");
            this.progressionMax = json.optInt("progress_quantity", 0);
            // Progression comes from count, and the target comes from progress_quantity.
            this.progression = json.optInt("count", 0);
            this.hasSubscribed = json.optBoolean("has_subscribed");
            this.isAdultRestricted = json.optBoolean("is_adult_restricted");
            this.buttonLabel = optString(json, "button_label", "");
            this.digitLength = json.optInt("digit_length", 0);
            // The promocode keeps only the nested object's picture_url, and it is null when there
            // is no promocode key or no picture in it.
            if (json.has("promocode")) {
                this.promocode = optString(json.optJSONObject("promocode"), "picture_url", null);
            } else {
                this.promocode = null;
            }
            this.interstitialURL = optString(json, "interstitial_picture_url", "");
            try {
                String color;
                // The campaign id picks the fallback colour, both here and in the catch block
                // below, so the two paths agree.
                if (cptCauseCampaignId.isEmpty()) {
                    color = optString(json, "background_color", DEFAULT_COLOR);
                } else {
                    color = optString(json, "background_color", CPT_CAUSE_DEFAULT_COLOR);
                }
                // A hex value sent without #, for example 10AC84, gets the prefix that
                // Color.parseColor needs.
                if (!color.startsWith("#")) {
                    color = String.format("#%s", color);
                }
                this.backgroundColor = Color.parseColor(color);
            } catch (Exception e) {
                if (cptCauseCampaignId.isEmpty()){
                    this.backgroundColor = Color.parseColor(DEFAULT_COLOR);
                }else{
                    this.backgroundColor = Color.parseColor(CPT_CAUSE_DEFAULT_COLOR);
                }
                e.printStackTrace();
            }
        }
    }

    public String getPromocode(){
        return promocode;
    }

    public void setPromocode(String promocode){
        this.promocode = promocode;
    }

    public String getType(){
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

    public boolean getHasSubscribed(){
        return this.hasSubscribed;
    }

    public void setHasSubscribed(boolean hasSubscribed){
        this.hasSubscribed = hasSubscribed;
    }

    public String getAvailableCondition(){
        return this.availableCondition;
    }

    public void setAvailableCondition(String availableCondition){
        this.availableCondition = availableCondition;
    }

    public boolean getAdultRestricted(){
        return this.isAdultRestricted;
    }

    public void setAdultRestricted(boolean isAdultRestricted){
        this.isAdultRestricted = isAdultRestricted;
    }

    public String getButtonLabel(){
        return this.buttonLabel;
    }

    public void setButtonLabel(String buttonLabel){
        this.buttonLabel = buttonLabel;
    }

    public int getDigitLength(){
        return this.digitLength;
    }

    public void setDigitLength(int digitLength){
        this.digitLength = digitLength;
    }

    public String getId() {
        return this.id;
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
        return this.pictureUrl;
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

    public Date getDateStart() {
        return getDate(dateStart);
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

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

    public boolean isExpired() {
        if (this.dateEnd != null) return false;
        Date endDate = getDateEnd(dateEnd);
        Date today = new Date();
        long diffTime = endDate.getTime() - today.getTime();
        float hoursBeforeEnd = (float) diffTime / 1000 / 60 / 60;

        return hoursBeforeEnd > 1;
    }

    /**
     * Caps progression at the target when a target is set. For example, count 7 with
     * progress_quantity 5 gives 5, while count 7 with target 0 gives 7 unchanged.
     */
    public int getProgression() {
        if (this.progressionMax > 0)
            return Math.min(this.progression, this.progressionMax);
        else
            return this.progression;
    }

    public void setProgression( int progression ) {
        this.progression = progression;
    }

    public int getProgressionMax() {
        return progressionMax;
    }

    public void setProgressionMax(int progressionMax) {
        this.progressionMax = progressionMax;
    }

    /**
     * Returns whole days left until 23:59:59 on the end day, rounded up, or -1 when there is no
     * end date, the end has passed or less than one day remains. The round-then-increment acts as
     * a ceiling: 1.2 days rounds to 1, which is below 1.2, so the result is 2; 1.5 rounds to 2 and
     * stays 2.
     */
    public int getDayBeforeEnd(Date today) {
        float dayBeforeEnd = -1;

        Date endDate = getDateEnd(dateEnd);
        if (endDate == null) return (int) dayBeforeEnd;
        long diffTime = endDate.getTime() - today.getTime();
        float days = (float) diffTime / 1000 / 60 / 60 / 24;

        // Below one day the method returns -1, so callers can switch to getHourBeforeEnd for the
        // last day.
        if (diffTime >= 0 && days >= 1) {
            int tmpDays = Math.round(days);
            if (tmpDays < days) {
                tmpDays++;
            }
            dayBeforeEnd = tmpDays;
        }

        return (int) dayBeforeEnd;
    }

    /**
     * Returns whole hours left, rounded up the same way: 2.3 hours gives 3 and exactly 0 gives 0.
     * It returns -1 when there is no end date or the end has passed.
     */
    public int getHourBeforeEnd(Date today) {
        float hourBeforeEnd = -1;
        Date endDate = getDateEnd(dateEnd);
        if (endDate == null) return (int) hourBeforeEnd;

        long diffTime = endDate.getTime() - today.getTime();
        float hours = (float) diffTime / 1000 / 60 / 60;
        if (diffTime >= 0) {
            int tmpDays = Math.round(hours);
            if (tmpDays < hours) {
                tmpDays++;
            }
            hourBeforeEnd = tmpDays;
        }

        return (int) hourBeforeEnd;
    }

    /**
     * An empty end string means no end date and gives null. Otherwise the parsed day is moved to
     * its last second in the default time zone.
     */
    private Date getDateEnd(String date) {
        if (date.isEmpty()) return null;

        Date endDate = getDate(date);
        endDate.setHours(23);
        endDate.setMinutes(59);
        endDate.setSeconds(59);
        return endDate;
    }

    /**
     * A null or empty string gives the current time. Otherwise only a leading yyyy-MM-dd is
     * parsed, and SimpleDateFormat.parse with a ParsePosition returns null on text that does not
     * match instead of throwing. Each call makes its own formatter because SimpleDateFormat
     * instances are not thread-safe.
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

    public String getBigPictureUrl() {
        return this.bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public String getHeaderLogoUrl() {
        return headerLogoUrl;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }


    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A negative count marks a game the user has not joined; zero or more counts as participating.
     */
    public boolean isParticipate() {
        return this.progression >= 0;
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

    public void setInterstitialURL(String interstitialURL) {
        this.interstitialURL = interstitialURL;
    }
}
