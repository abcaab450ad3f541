/*
 * Turns a JSON gain summary into counts, an amount and a list of per-retailer gains, with zero
 * used for each missing number.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gain extends CwalletModel {
    /**
     * Key names exposed for callers; the constructor below uses the same literals directly.
     */
    public static final String K_S_F_GAIN_COUNT = "count";
    public static final String K_S_F_GAIN_AMOUNT = "amount";
    public static final String K_S_F_GAIN_RETAILERS = "retailers";
    public static final String K_S_F_GAIN_MANUAL = "manual";

    private int count;
    private double amount;
    private RetailersGain retailersPartner;
    private RetailerGain retailersManual;
    private int pendingCount;


    /**
     * Gives zero totals and empty retailer containers, so the getters never return null on a
     * default gain.
     */
    public Gain() {
        pendingCount = 0;
        count = 0;
        amount = (double) 0;
        retailersPartner = new RetailersGain();
        retailersManual = new RetailerGain();
    }


    /**
     * Each entry of the retailers array becomes a RetailerGain in retailersPartner. optJSONArray
     * returns null when the value is not an array, and the loop condition checks for that, so a
     * malformed value yields an empty list instead of an exception.
     */
    public Gain(JSONObject jsonGain) {
        count = jsonGain.optInt("count", 0);
        amount = jsonGain.optDouble("amount", 0);
        pendingCount = jsonGain.optInt("pending_count", 0);

        retailersPartner = new RetailersGain();
        if (jsonGain.has("retailers")) {
            JSONArray partnerRetailers = jsonGain.optJSONArray("retailers");
            for (int i = 0; partnerRetailers != null && i < partnerRetailers.length(); i++) {
                retailersPartner.add(new RetailerGain(partnerRetailers.optJSONObject(i)));
            }
        }

        // The manual retailer gain is never read from JSON; it is always a fresh empty
        // RetailerGain.
        retailersManual = new RetailerGain();
    }

    public int getCount() {
        return this.count;
    }

    public double getAmount() {
        return this.amount;
    }

    public RetailersGain getPartnerRetailers() {
        return this.retailersPartner;
    }

    public RetailerGain getManualRetailer() {
        return this.retailersManual;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
