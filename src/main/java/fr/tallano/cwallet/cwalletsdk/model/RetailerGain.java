/*
 * Holds one retailer's gain totals: a count, an amount, the retailer id and a pending count, read
 * from JSON with zero or "" fallbacks, or set to those same values by the no-argument constructor.
 * RetailersGain looks these up by retailer id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class RetailerGain extends CwalletModel
{
    public RetailerGain() {
        this.count = 0;
        this.amount = 0.0;
        this.retailerId = "";
        this.pendingCount = 0;
    }

    public RetailerGain(JSONObject jsonGain)
    {
        this.count = jsonGain.optInt( "count", 0);
        this.amount = jsonGain.optDouble( "amount", 0.0d);
        this.retailerId = optString(jsonGain, "retailer_id", "");
        this.pendingCount = jsonGain.optInt( "pending_count", 0);
    }

    public int getGainCount() {
        return this.count;
    }

    public double getGainAmount() {
        return this.amount;
    }

    public String getRetailerId() {
        return this.retailerId;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    private int count;

    private double amount;

    private String retailerId;

    private int pendingCount;
}
