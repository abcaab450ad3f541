/*
 * Holds the reward attached to an offer: an integer id, a status string, an optional receipt and
 * two dates, read from JSON. Offer.computeState reads the receipt's status to choose between
 * processing and rejected states. The JSON constructor sets the store and retailer names to blank
 * strings, and the class has no setters for them.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Représente la récompense obtenue quand l'utilisateur obtient une promotion
 */
public class OfferReward extends CwalletModel {
    private static final long serialVersionUID = 1L;
    private int id;
    private String storeName;
    private String status;
    private Date updateAt;
    private Date expiredAt;
    private Receipt receipt;

    private String retailerName;

    public OfferReward() {
    }

    public OfferReward(JSONObject json) {
        // -1 marks a missing id; status falls back to the string "0".
        this.id = json.optInt("id", -1);
        this.status = optString(json, "status", "0");
        this.receipt = null;

        // A receipt is built only when the key exists; otherwise it stays null, which computeState
        // resolves to CLIPPED or WAITING_FOR_RECEIPT.
        if (json.has("receipt")) {
            this.receipt = new Receipt(json.optJSONObject("receipt"));
        }
        /* Champs facultatifs */
        this.updateAt = getDate(optString(json, "updated_at", null));
        this.expiredAt = getDate(optString(json, "expired_at", null));

        this.retailerName = "";
        this.storeName = "";
    }

    public int getId() {
        return this.id;
    }

    public String getStatus() {
        return this.status;
    }

    public Date getUpdateAt() {
        return this.updateAt;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getStoreName() {
        return storeName;
    }

    public Date getExpiredAt() {
        return expiredAt;
    }

    public Receipt getReceipt() {
        return this.receipt;
    }

    /**
     * Same yyyy-MM-dd parsing as in Offer, but a failure such as a null string prints its stack
     * trace before null is returned.
     */
    private Date getDate(String dateString) {
        try {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(dateString, pos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
