/*
 * Holds one coupon offer built from a JSON object, together with nested models for its reward,
 * video, quiz, recipe, categories and codes. The JSON constructor reads each key with a fallback,
 * so a missing key leaves a neutral value. On the way it derives a few values: the numeric
 * discount, the end date, the near-exhausted quota flag and the background colour. The no-arg
 * constructor sets the same kind of neutral values without any JSON. After construction the offer
 * is mostly read through getters, and a few setters let callers change the reward, retailer id,
 * colour and status flags afterwards.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import android.graphics.Color;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offer extends CwalletModel {

    private static final long serialVersionUID = 1L;

    /**
     * Fallback background colour, used by the no-arg constructor and whenever the JSON colour
     * cannot be parsed.
     */
    public static final String DEFAULT_COLOR = "#3d4552";

    private String id;
    private String ref;
    private int discountType;
    private String discountLabel;
    private OfferReward offerReward;
    private String bonus;
    private String detailUrl;
    private int limitMember;
    private int usageCountMember;

    private String urlImage;
    private String urlPubImg;
    private String title;
    private String shortDescription;
    private String discount;
    /**
     * Parsed form of "discount_value"; getDiscount and getDiscountFloat both return it.
     */
    private float discountFloat;
    private String cdu;
    private String overview;
    private String status;
    private boolean noDiscount;
    /**
     * Neither constructor reads this from JSON, so it stays false until setIsExpired is called.
     */
    private boolean isExpired = false;
    private Date dateExpired;
    private Video video;
    private ArrayList<String> carouselPictures;
    private Quiz quiz;
    private boolean noBarcode;
    private Recipe recipe;
    private Criterias categories;
    private ArrayList<String> codes;
    private boolean isBest;
    private boolean isNew;
    private boolean isLottery;
    private boolean isExcluDrive;
    /**
     * Not read from JSON: the JSON constructor leaves it null, the no-arg constructor sets it to
     * empty, and setRetailerId fills it in; Offers matches on it when looking up or removing by
     * retailer.
     */
    private String retailerId;
    /**
     * True when the quota is more than 80% used but not used up; the JSON constructor derives it
     * from quota and quotaUsed.
     */
    private boolean soonExpired;

    private String brandLogoURL = null;

    /**
     * Packed ARGB colour int as returned by Color.parseColor.
     */
    private int backgroundColor;

    /**
     * Read from "quota" and "quota_used"; they only feed soonExpired and have no getters.
     */
    private int quota;
    private int quotaUsed;

    /**
     * Builds an empty offer with empty strings, zero counts, null nested objects and the default
     * colour, so isEmpty returns true for it.
     */
    public Offer()
    {
        id = "";
        ref = "";
        discountType = 0;
        discountLabel = "";
        this.offerReward = null;
        bonus = "";
        detailUrl = "";
        limitMember = 0;
        usageCountMember = 0;

        urlImage = "";
        urlPubImg = "";
        title = "";
        shortDescription = "";
        discount = "0";
        discountFloat = 0;
        cdu = "";
        overview = "";
        status = "";
        noDiscount = false;
        dateExpired = null;
        video = null;
        carouselPictures = null;
        quiz = null;
        noBarcode = false;
        recipe = null;
        categories = null;
        codes = null;
        isBest = false;
        isLottery = false;
        isNew = false;
        isExcluDrive = false;
        retailerId = "";
        soonExpired = false;

        brandLogoURL = null;

        backgroundColor = Color.parseColor(DEFAULT_COLOR);
    }

    /**
     * Reads each field from jsonOffer with a fallback; bonus, urlPubImg and the two member
     * counters are set to empty or zero whatever the JSON holds.
     */
    public Offer(JSONObject jsonOffer)
    {
        id = optString(jsonOffer, "id", "");
        ref = optString(jsonOffer, "ref", "");

        discountType = jsonOffer.optInt("discount_type", 0);
        discountLabel = jsonOffer.optString("discount_label", "");

        // A JSON null reward reads as the text "null" through optString, so this test leaves
        // offerReward null for that case as well as for a missing key.
        if(jsonOffer.has("reward") && !jsonOffer.optString("reward").equals("null")) {
            offerReward = new OfferReward(jsonOffer.optJSONObject("reward"));
        }
        else {
            offerReward = null;
        }

        bonus = "";
        detailUrl = jsonOffer.optString("detail_url", "");
        limitMember = 0;
        usageCountMember = 0;

        urlImage = optString(jsonOffer, "picture_url", "");
        urlPubImg = "";
        title = optString(jsonOffer, "title", "");
        shortDescription = optString(jsonOffer, "subtitle", "");

        // If "discount_value" is not a number the exception is swallowed and discountFloat keeps
        // its default of 0; "12.5" gives 12.5f.
        try {
            discountFloat = Float.parseFloat(jsonOffer.optString("discount_value", "0"));
        }
        catch (Exception ignored) { }

        cdu = optString(jsonOffer, "disclaimer", "");
        overview = optString(jsonOffer, "overview", "");
        status = optString(jsonOffer, "status", "");
        noDiscount = jsonOffer.optBoolean("no_discount", false);

        // A missing or unparsable "ended_at" gives a null date; see getDate.
        dateExpired = getDate(jsonOffer.optString("ended_at", null));

        // optJSONObject returns null when the key is missing or not an object, which leaves video
        // null.
        JSONObject jsonVideo = jsonOffer.optJSONObject("video");

        if(jsonVideo != null) {
            video = new Video(jsonVideo);
        } else {
            video = null;
        }

        // The key being present does not prove it holds an array. A non-array value is
        // treated like an absent key.
        if(jsonOffer.optJSONArray("carousel_pictures") != null) {

            carouselPictures = new ArrayList<String>();

            JSONArray jsonCarouselPictures = jsonOffer.optJSONArray("carousel_pictures");

            // optString turns each element into text, so non-string elements are kept as their
            // string form.
            for(int i = 0; i < jsonCarouselPictures.length(); i++) {
                carouselPictures.add(jsonCarouselPictures.optString(i));
            }

        } else {
            carouselPictures = null;
        }

        // Read from the key "quizz"; a missing or non-object value leaves quiz null.
        JSONObject jsonQuiz = jsonOffer.optJSONObject("quizz");

        if(jsonQuiz != null) {
            quiz = new Quiz(jsonQuiz);
        } else {
            quiz = null;
        }

        noBarcode = jsonOffer.optBoolean("no_barcode", false);

        isLottery = jsonOffer.optBoolean("is_lottery", false);
        quota = jsonOffer.optInt("quota", 0);
        quotaUsed = jsonOffer.optInt("quota_used", 0);

        // Integer percentage: with quota 10, 9 used gives 90 and sets the flag, while 8 used gives
        // exactly 80 and does not. A fully used quota is excluded by the first test, which also
        // skips the division when both counts are 0, their defaults.
        soonExpired = quotaUsed < quota && (((quotaUsed * 100) / quota) > 80);

        // Recipe and Offer nest: the Recipe built here parses its own "offers" array into further
        // Offer objects.
        if(jsonOffer.has("recipe")) {
            recipe = new Recipe(jsonOffer.optJSONObject("recipe"));
        }
        else {
            recipe = null;
        }

        // Categories stay null, not empty, when the key is missing or not an array; each element
        // is handed to Criteria as a JSON object.
        if(jsonOffer.optJSONArray("categories") != null) {

            categories = new Criterias();

            JSONArray jsonCategories = jsonOffer.optJSONArray("categories");

            for(int i = 0; i < jsonCategories.length(); i++) {
                categories.add(new Criteria(jsonCategories.optJSONObject(i)));
            }
        } else {
            categories = null;
        }

        // This list is what isContainsBarcode searches; it is null when "codes" is missing or not
        // an array.
        if(jsonOffer.optJSONArray("codes") != null) {

            codes = new ArrayList<String>();

            JSONArray jsonCodes = jsonOffer.optJSONArray("codes");

            for(int i = 0; i < jsonCodes.length(); i++) {
                codes.add(jsonCodes.optString(i));
            }

        } else {

            codes = null;

        }

        isBest = jsonOffer.optBoolean("best", false);
        isNew = jsonOffer.optBoolean("is_new", false);
        isExcluDrive = jsonOffer.optBoolean("is_drive", false);
        isLottery = jsonOffer.optBoolean("is_lottery", false);

        // Unlike most fields, a missing "brand_logo_url" leaves null rather than an empty string.
        brandLogoURL = jsonOffer.optString("brand_logo_url", null);

        try {
            // Text without a leading '#' gets one, so "ff0000" becomes "#ff0000"; anything
            // Color.parseColor rejects falls back to DEFAULT_COLOR in the catch.
            String bckColor = optString(jsonOffer, "background_color", DEFAULT_COLOR);
            backgroundColor = Color.parseColor(!bckColor.startsWith("#") ? String.format("#%s", bckColor) : bckColor);
        }
        catch (Exception e) {
            backgroundColor = Color.parseColor(DEFAULT_COLOR);
        }
    }

    public String getOfferId() {
        return id;
    }

    public String getOfferRef() {
        return ref;
    }

    public int getDiscountType() {
        return discountType;
    }

    public String getDiscountLabel() { return discountLabel; }

    public boolean isNew() { return isNew; }

    public OfferReward getOfferReward() { return offerReward; }

    public String getBonus() { return bonus; }

    public String getDetailUrl() { return detailUrl; }

    public int getLimitMember() { return limitMember; }

    public int getUsageCountMember() { return usageCountMember; }

    public void setOfferId(String offerId) {
        id = offerId;
    }

    public String getUrlImg() {
        return urlImage;
    }

    public String getUrlPubImg() { return urlPubImg; }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    /**
     * Returns the same parsed float as getDiscountFloat, not the discount string field.
     */
    public float getDiscount() { return discountFloat; }

    public float getDiscountFloat() { return discountFloat; }

    public String getCDU() {
        return cdu;
    }

    public String getOverview() {
        return overview;
    }

    public String getStatus() {
        return status;
    }

    public boolean getNoDiscount() {
        return noDiscount;
    }

    public Date getDateExpired() {
        return dateExpired;
    }

    public Video getVideo() {
        return video;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public ArrayList<String> getCarouselPictures() {
        return carouselPictures;
    }

    public Boolean hasNoBarcode() { return noBarcode; }

    public Recipe getRecipe() { return recipe; }

    public Criterias getCategories() { return categories; }

    /**
     * Exact, case-sensitive match against the codes parsed from JSON; returns false when the offer
     * has no codes list.
     */
    public boolean isContainsBarcode(String barcode) {

        ArrayList<String> allCodes = getCodes();

        if(allCodes != null) {

            for (String eachCode : allCodes) {
                if (eachCode.equals(barcode)) {
                    return true;
                }
            }

        }

        return false;
    }

    public ArrayList<String> getCodes() { return codes; }

    public boolean isBest() { return isBest; }

    public void setRetailerId(String retailerId) { this.retailerId = retailerId; }

    public String getRetailerId() {
        return retailerId;
    }

    /**
     * True when id is the empty string, as after the no-arg constructor.
     */
    public boolean isEmpty() { return "".equals(id); }

    /**
     * Parses the leading yyyy-MM-dd part of inDate in the default time zone. parse with a
     * ParsePosition returns null instead of throwing when the text does not match, and it ignores
     * anything after the day. A null input throws inside the try, so it also ends as null.
     */
    private Date getDate(String inDate) {

        Date date;

        try {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            date = sdf.parse(inDate, pos);
        }
        catch (Exception ignored) {
            date = null;
        }

        return date;
    }

    /**
     * Formats with no fraction digits, using DecimalFormat's default half-even rounding and the
     * default locale's grouping. So 12.6f gives "13", 2.5f gives "2", and 1234f gives "1,234" in
     * an English locale.
     */
    public static String floatToString(float value) {

        DecimalFormat df = new DecimalFormat();
        df.setMinimumFractionDigits(0);
        df.setMaximumFractionDigits(0);

        return df.format(value);
    }

    public void setOfferReward(OfferReward offerReward) {
        this.offerReward = offerReward;
    }

    public boolean isLottery() {
        return isLottery;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setLottery(boolean isLottery) {
        this.isLottery = isLottery;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public void setIsNew(boolean isNew) { this.isNew = isNew; }

    public boolean isSoonExpired() {
        return soonExpired;
    }

    public void setSoonExpired(boolean soonExpired) {
        this.soonExpired = soonExpired;
    }

    public boolean isExcluDrive() {
        return isExcluDrive;
    }

    public void setExcluDrive(boolean isExcluDrive) {
        this.isExcluDrive = isExcluDrive;
    }

    public String getBrandLogoURL() {
        return brandLogoURL;
    }

    public void setBrandLogoURL(String brandLogoURL) {
        this.brandLogoURL = brandLogoURL;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
