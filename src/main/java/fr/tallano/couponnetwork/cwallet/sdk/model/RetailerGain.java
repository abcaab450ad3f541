/*
 * Holds one retailer's gain totals read from a JSON object: the gain count, the pending count, the
 * amount and the retailer id. Missing keys fall back to zero or an empty id, the same values the
 * no-argument constructor sets.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

/**
 * Représente les gains d'une enseigne dans le cWallet.
 */
public class RetailerGain extends CwalletModel{
    private int count, pendingCount;
    private double amount;
    private String retailerId;


    public RetailerGain() {
        count = 0;
        amount = 0;
        retailerId = "";
        pendingCount = 0;
    }

    public RetailerGain(JSONObject jsonObject) {
        count = jsonObject.optInt("count", 0);
        amount = jsonObject.optDouble("amount", 0);
        retailerId = optString(jsonObject, "retailer_id", "");
        pendingCount = jsonObject.optInt("pending_count", 0);
    }

    public int getGainCount(){
        return count;
    }

    public double getGainAmount(){
        return amount;
    }


    public String getRetailerId(){
        return retailerId;
    }

    public int getPendingCount() {
        return pendingCount;
    }
}
