package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

/**
 * Loyalty card link between the user and one retailer.
 */
public class Holder extends CwalletModel {

    private String id;
    private String retailerId;
    private String ref;
    private boolean useBalance;
    private boolean useConsent;
    private String barcodeUrl;

    private String cardBarCodeImageURL;

    /**
     * contstructeur
     */
    public Holder(JSONObject rawHolder) {
        super();
        retailerId = optString(rawHolder, "retailer_id", "");
        ref = optString(rawHolder, "ref", "");
        id = optString(rawHolder, "id", "");
        useBalance = rawHolder.optBoolean("use_retailer_balance", false);
        useConsent = rawHolder.optBoolean("consent_data_collection", false);
        // Null when the barcode is absent, unlike the other strings, which default to "".
        barcodeUrl = optString(rawHolder, "loyalty_card_barcode", null);
    }

    /**
     * Built locally, so id and barcodeUrl stay null.
     */
    public Holder(String retailerIdParam,String refParam){
        this.ref = refParam;
        this.retailerId = retailerIdParam;
        this.useBalance = false;
        this.useConsent = false;
    }

    /**
     * renvoie de l'id du retailer
     * @return id du retailer
     */
    public String getRetailerId() {
        return retailerId;
    }

    /**
     * retour de la ref du holder
     * @return ref du holder
     */
    public String getRef() {
        return ref;
    }

    public void setRef(String ref){
        this.ref = ref;
    }

    /**
     * retourn de l'id du holder
     * @return id du holder
     */
    public String getId() {
        return this.id;
    }

    /**
     * should this retailer use the balance
     * @return true yes, else false
     */
    public boolean getUseBalance() {
        return useBalance;
    }

    public String getBarcodeUrl(){
        return this.barcodeUrl;
    }

    public boolean getUseConsent() {
        return useConsent;
    }
}
