package fr.tallano.couponnetwork.cwallet.sdk.model;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * Représente une enseigne dans le cWallet. Typiquement un marchand.
 */
public class Retailer extends CwalletModel{

    private String id, name, ref, barcodeType, lastClipAt;
    private String urlLogo, backgroundCardUrl, bannerUrl;
    private boolean partner, isNew;
    public static final String EVENTS_RETAILER_REF = "999";
    private Holder loyaltyCard;
    private Boolean canUseBalance, canUseConsent;
    private String consentBodyTop, consentBodyBottom;
    private Integer backgroundColor;



    public Retailer() {
        id = "";
        name = "";
        ref = "";
        barcodeType = "";
        partner = false;
        // Starts with an empty holder so the loyalty card getters never hit a null holder.
        loyaltyCard = new Holder("", "");
        lastClipAt = "";
        urlLogo = "";
        canUseBalance = false;
        canUseConsent = false;
        backgroundCardUrl = "";
        bannerUrl = "";
        // Null means no background colour; callers must check before unboxing.
        backgroundColor = null;
        isNew = false;
    }

    /**
     * Constructeur en fonction d'un JSONObject d'enseigne.
     *
     * @param jsonObject JSONObject d'enseigne
     */
    public Retailer(JSONObject jsonObject){
        id = optString(jsonObject, "id", "");
        name = optString(jsonObject, "name", "");
        ref = optString(jsonObject, "ref", "");
        barcodeType = "";
        // The automatic linking flag comes from the "has_automatic_mode" key.
        partner = jsonObject.optBoolean("has_automatic_mode", false);
        loyaltyCard = new Holder("", "");
        lastClipAt = optString(jsonObject, "last_clip_at", "");
        urlLogo = optString(jsonObject, "picture_url", "");
        canUseBalance = jsonObject.optBoolean("can_use_balance", false);
        canUseConsent = jsonObject.optBoolean("consent_data_collection_enabled", false);
        // These two use the plain JSONObject optString, unlike the other fields, and are only set
        // here, so the no-argument constructor leaves them null.
        consentBodyTop = jsonObject.optString("consent_data_collection_title", "");
        consentBodyBottom = jsonObject.optString("consent_data_collection_subtitle", "");
        backgroundCardUrl = optString(jsonObject, "picture_card", "");
        bannerUrl = optString(jsonObject, "picture_fid", "");

        try{
            String colorHex = optString(jsonObject, "background_color", "");
            // A value without a leading "#" gets one prepended, so "FF8800" becomes "#FF8800"; an
            // empty or malformed value makes parseColor throw and leaves the colour null.
            colorHex = colorHex.startsWith("#") ? colorHex : String.format("#%s", colorHex);
            backgroundColor = Color.parseColor(colorHex);
        }catch (Exception ex){
            backgroundColor = null;
        }
        isNew = jsonObject.optBoolean("is_new", false);
    }

    /**
     * Retourne l'identifiant de l'enseigne.
     *
     *@return String identifiant de l'enseigne
     */
    public String getRetailerId(){return id;}
    /**
     * Définit l'identifiant de l'enseigne.
     *
     * @param pRetailerId Identifiant de l'enseigne
     */

    public void setRetailerId(String pRetailerId){id = pRetailerId;}
    /**
     * Retourne le nom de l'enseigne.
     *
     * @return String nom de l'enseigne
     */
    public String getName(){return name;}

    /**
     * Retourne la référence de l'enseigne.
     *
     * @return String référence de l'enseigne
     */
    public String getRef(){return ref;}

    /**
     * Définit le nom de l'enseigne.
     *
     * @param pName Nom de l'enseigne
     */
    public void setName(String pName){name = pName;}
    /**
     * Retourne le type de codebarre de l'enseigne.
     *
     * @return String type de codebarre de l'enseigne
     */
    public String getBarcodeType(){return barcodeType;}
    /**
     * Retourne si l'enseigne a accepte la liaison automatique entre le fidelity et cwallet
     *
     * @return Boolean returne true si l'enseigne accepte la liaison
     */
    public boolean getPartner(){return partner;}

    /**
     * Retourne le code barre de la carte de fidélité associée à l'enseigne.
     *
     * @return String valeur du code barre de la carte
     */
    public String getLoyaltyCard(){return loyaltyCard.getRef();}

    /**
     * Retourne l'id de la carte de fidelité associée à l'enseigne.
     *
     * @return String valeur de l'id de la carte
     */
    public String getLoyaltyCardId(){return loyaltyCard.getId();}


    /** Retourne la date du dernier pushback de l'enseigne
     * @return String date dernier pushback
     */
    public String getLastClipAt() { return lastClipAt;}

    /**
     * Définit la carte de fidélité associée à l'enseigne.
     *
     * @param pLoyaltyCard Carte de fidélité
     */
    public void setLoyaltyCard(Holder pLoyaltyCard){loyaltyCard = pLoyaltyCard;}

    /**
     * Retourne l'URL du logo de l'enseigne.
     *
     * @return String URL du logo
     */
    public String getUrlLogo(){return urlLogo;}

    /**
     * Retourne l'URL du code barre associé à l'enseigne.
     *
     * @return String URL du code barre
     */
    public String getBarcodeUrl() {
        // Guards against a null holder, which setLoyaltyCard can install; the balance and consent
        // getters below have no such guard.
        return loyaltyCard != null ? loyaltyCard.getBarcodeUrl() : null;

    }

    public Boolean canUseBalance() {
        return canUseBalance;
    }

    public Boolean useBalance() {
        // Throws if setLoyaltyCard was given null.
        return this.loyaltyCard.getUseBalance();
    }

    public String getBackgroundCardUrl() { return backgroundCardUrl; }

    public String getBannerUrl() { return bannerUrl; }

    /**
     * Définit si l'enseigne a accepte la liaison automatique entre le fidelity et cwallet
     *
     * @param p true si l'enseigne accepte la liaison
     */
    public void setPartner(boolean p) {
        partner =p;
    }

    public Boolean useConsent(){
        return loyaltyCard.getUseConsent();
    }


    public Boolean canUseConsent(){
        return canUseConsent;
    }


    public String getConsentBodyTop() {
        return consentBodyTop;
    }


    public String getConsentBodyBottom() {
        return consentBodyBottom;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Compared without case against the reserved ref "999"; a null ref from setters is not
     * possible here since ref has no setter.
     */
    public boolean isEventRetailer() {return ref.equalsIgnoreCase(EVENTS_RETAILER_REF);}
}
