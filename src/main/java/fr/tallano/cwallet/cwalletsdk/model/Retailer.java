/*
 * Describes a retailer parsed from JSON: identity, logo and card images, flags for automatic mode,
 * challenges, balance and consent, the consent texts, a background color and an is-new marker. The
 * no-argument constructor fills the fields with empty, false or null values, the JSON constructor
 * reads them from keys whose names often differ from the fields, and setters later replace the id,
 * name, partner flag and loyalty card. Loyalty card data arrives only through setLoyaltyCard; both
 * constructors start from a placeholder Holder built from two empty strings, and several getters
 * read through whichever holder is current.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import android.graphics.Color;

import org.json.JSONObject;

public class Retailer extends CwalletModel
{
    /**
     * Ref of the events retailer.
     */
    public static final String EVENTS_RETAILER_REF = "999";

    /**
     * Is the retailer activated?
     */
    private boolean isPartner;

    /**
     * Retailer id.
     */
    private String id;

    /**
     * Retailer ref.
     */
    private String ref;

    /**
     * Retailer name.
     */
    private String name;

    /**
     * Retailer barcodeType.
     */
    private String barcodeType;

    /**
     * Challenges available or not to the app menu.
     */
    private boolean challengesAvailable;

    /**
     * Loyalty card type.
     */
    private Holder loyaltyCard;

    /**
     * Date of last clip.
     */
    private String lastClipAt;

    /**
     * Url image logo.
     */
    private String urlLogo;

    /**
     * User can use balance.
     */
    private Boolean canUseBalance;

    /**
     * User can use consent.
     */
    private Boolean canUseConsent;

    /**
     * Background card image.
     */
    private String backgroundCardUrl;

    /**
     * Retailer banner URL
     */
    private String bannerUrl;

    /**
     * Retailer card background color
     */
    private Integer backgroundColor;

    public Retailer()
    {
        this.id = "";
        this.name = "";
        this.ref = "";
        this.barcodeType = "";
        this.isPartner = false;
        this.challengesAvailable = false;
        this.loyaltyCard = new Holder("","");
        this.lastClipAt = "";
        this.urlLogo = "";
        this.canUseBalance = false;
        this.canUseConsent = false;
        this.backgroundCardUrl = "";
        this.bannerUrl = "";
        // Null means no card color; getBackgroundColor returns it as a nullable Integer for
        // callers to test.
        this.backgroundColor = null;
        this.isNew = false;
    }

    private boolean isNew;

    public Retailer(JSONObject jsonRetailer)
    {
        this.id = optString( jsonRetailer, "id", "");
        this.name = optString(jsonRetailer, "name", "");
        this.ref = optString( jsonRetailer, "ref", "");
        this.barcodeType = "";
        // isPartner comes from "has_automatic_mode", and challengesAvailable on the next line from
        // "display_one_offers_for_holders".
        this.isPartner = jsonRetailer.optBoolean( "has_automatic_mode", false);
        this.challengesAvailable = jsonRetailer.optBoolean("display_one_offers_for_holders", false);
        // A placeholder Holder is set so getLoyaltyCard, useBalance and useConsent have an object
        // to read until setLoyaltyCard replaces it.
        this.loyaltyCard = new Holder("","");
        this.lastClipAt = optString( jsonRetailer, "last_clip_at", "");
        this.urlLogo = optString( jsonRetailer, "picture_url", "");
        this.canUseBalance = jsonRetailer.optBoolean("can_use_balance", false);
        this.canUseConsent = jsonRetailer.optBoolean("consent_data_collection_enabled", false);

        // Get Consent Body Data
        this.consentBodyTop = jsonRetailer.optString("consent_data_collection_title", "");
        // Both consent texts are read with org.json's optString directly rather than the inherited
        // helper; the no-argument constructor never sets either, so they stay null there.
        this.consentBodyBottom = jsonRetailer.optString("consent_data_collection_subtitle", "");

        this.backgroundCardUrl = optString( jsonRetailer, "picture_card", "");
        this.bannerUrl = optString( jsonRetailer, "picture_fid", "");

        try {
            // A missing "#" is added before parsing: "FF8800" becomes "#FF8800" and parses, while
            // an empty value becomes "#", which Color.parseColor rejects with an exception, so the
            // catch leaves the color null.
            String bgColor = optString(jsonRetailer, "background_color", "");
            if (!bgColor.startsWith("#")) {
                bgColor = String.format("#%s", bgColor);
            }
            this.backgroundColor = Color.parseColor(bgColor);
        } catch (Exception e) {
            this.backgroundColor = null;
        }

        this.isNew = jsonRetailer.optBoolean("is_new", false);
    }

    /*
     * GETTERS
     */

    public String getRetailerId()
    {
        return this.id;
    }

    public void setRetailerId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return this.name;
    }

    public String getRef()
    {
        return this.ref;
    }

    public void setName(String retailerName){this.name=retailerName;}

    public String getBarcodeType()
    {
        return this.barcodeType;
    }

    public boolean isPartner()
    {
        return this.isPartner;
    }

    public boolean isChallengesAvailable() {
        return this.challengesAvailable;
    }

    public String getLoyaltyCard() {
        return this.loyaltyCard.getRef();
    }

    public Boolean hasLoyaltyCard() {
        // True only when a holder is set and its ref is non-empty; a null holder gives false here,
        // and getLoyaltyCardId and getBarcodeUrl likewise check for null and return null.
        return this.loyaltyCard != null && !this.loyaltyCard.getRef().isEmpty();
    }

    public String getLoyaltyCardId() {
        return (loyaltyCard == null) ? null : loyaltyCard.getId();
    }

    public String getLastClipAt() {
        return this.lastClipAt;
    }

    public void setLoyaltyCard(Holder loyaltyCard) {
        this.loyaltyCard = loyaltyCard;
    }

    public String getUrlLogo() {
        return this.urlLogo;
    }

    public String getBarcodeUrl() {
        return (this.loyaltyCard != null) ? this.loyaltyCard.getBarcodeUrl() : null;
    }

    public Boolean canUseBalance() { return this.canUseBalance; }

    /**
     * Reads the balance choice from the current loyalty card, while canUseBalance reports the
     * retailer-level permission parsed from "can_use_balance"; useConsent and canUseConsent below
     * split the same way.
     */
    public Boolean useBalance() { return loyaltyCard.getUseBalance(); }

    public String getBackgroundCardUrl()  {
        return this.backgroundCardUrl;
    }

    public String getBannerUrl() {
        return this.bannerUrl;
    }

    public void setPartner(boolean partner) {
        isPartner = partner;
    }

    public Boolean useConsent() { return loyaltyCard.getUseConsent(); }

    public Boolean canUseConsent() { return this.canUseConsent; }

    public String getConsentBodyTop() { return consentBodyTop; }

    public String getConsentBodyBottom() { return consentBodyBottom; }

    public Integer getBackgroundColor() {return this.backgroundColor; }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Is the retailer events (i.e. "999").
     *
     * @return Is event retailer or not.
     */
    public boolean isEventRetailer() {
        // Compares case-insensitively with EVENTS_RETAILER_REF, so an empty ref gives false.
        return ref.equalsIgnoreCase(EVENTS_RETAILER_REF);
    }

    private String consentBodyTop;

    private String consentBodyBottom;
}
