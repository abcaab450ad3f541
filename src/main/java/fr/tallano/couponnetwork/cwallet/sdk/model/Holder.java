/*
 * Links a user's loyalty card to a retailer. It is built either from a JSON object or locally from
 * a retailer id and a card reference.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class Holder extends CwalletModel {
    private String cardBarCodeImageURL;
    private String retailerId;
    private String ref;
    private boolean useBalance;
    private boolean useConsent;
    /**
     * Null when loyalty_card_barcode is missing, unlike the text fields, which fall back to empty
     * strings.
     */
    private String barcodeUrl;
    private String id;


    /**
     * Both flags default to false when their keys are missing.
     */
    public Holder( JSONObject json ) {
        this.retailerId = optString(json, "retailer_id", "");
        this.ref = optString(json, "ref", "");
        this.id = optString(json, "id", "");
        this.useBalance = json.optBoolean("use_retailer_balance", false);
        this.useConsent = json.optBoolean("consent_data_collection", false);
        this.barcodeUrl = optString(json, "loyalty_card_barcode", null);
    }

    /**
     * For a card entered locally: id and barcodeUrl stay null until the holder comes back from
     * JSON.
     */
    public Holder( String retailerId, String ref ) {
        this.ref = ref;
        this.retailerId = retailerId;
        this.useBalance = false;
        this.useConsent = false;
    }

    public String getRetailerId() {
        return this.retailerId;
    }

    public String getRef() {
        return this.ref;
    }

    /**
     * Only the card reference can be changed after construction.
     */
    public void setRef( String ref ) {
        this.ref = ref;
    }

    public String getId() {
        return this.id;
    }

    public boolean getUseBalance() {
        return this.useBalance;
    }

    public String getBarcodeUrl() {
        return this.barcodeUrl;
    }

    public boolean getUseConsent() {
        return this.useConsent;
    }
}
