/*
 * Holds a gain summary: a count, a total amount, a pending count and per-retailer gains. The JSON
 * constructor reads the numbers with zero fallbacks. It turns each entry of the "retailers" array
 * into a RetailerGain and adds it to a RetailersGain collection. The default constructor gives the
 * same shape with zeros and empty containers.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Gain extends CwalletModel {
    public static final String K_S_F_GAIN_AMOUNT = "amount";
    public static final String K_S_F_GAIN_COUNT = "count";
    public static final String K_S_F_GAIN_RETAILERS = "retailers";
    public static final String K_S_F_GAIN_MANUAL = "manual";

    /**
     * membres
     */
    private int pendingCount;
    private int count;
    private double amount;

    private RetailersGain retailersPartner;
    /**
     * Both constructors set this to a new RetailerGain, and neither fills it from JSON.
     */
    private RetailerGain retailersManual;

    /**
     * constructeur par defaut
     */
    public Gain() {
        // With zeros and empty containers, none of the getters returns null for an instance built
        // this way.
        pendingCount = 0;
        count = 0;
        amount = 0.0;
        retailersPartner = new RetailersGain();
        retailersManual = new RetailerGain();
    }

    public Gain(JSONObject rawGain) {
        super();

        // optInt and optDouble also convert numeric strings, so "3" gives 3, while non-numeric
        // values give the fallback.
        count = rawGain.optInt(K_S_F_GAIN_COUNT, 0);
        amount = rawGain.optDouble(K_S_F_GAIN_AMOUNT, 0.0);
        pendingCount = rawGain.optInt("pending_count", 0);
        retailersPartner = new RetailersGain();
        // A present "retailers" key that is not an array gives a null array, and the loop then
        // adds nothing.
        if (rawGain.has(K_S_F_GAIN_RETAILERS)) {
            JSONArray extractRetailers = rawGain.optJSONArray(K_S_F_GAIN_RETAILERS);
            for(int i=0; extractRetailers != null && i<extractRetailers.length(); i++){
                retailersPartner.add(new RetailerGain(extractRetailers.optJSONObject(i)));
            }
        }
        retailersManual = new RetailerGain();
    }

    public int getCount() {
        return count;
    }

    public double getAmount() {
        return amount;
    }

    public RetailersGain getPartnerRetailers() {
        return retailersPartner;
    }

    public RetailerGain getManualRetailer() {
        return retailersManual;
    }

    public int getPendingCount() {
        return this.pendingCount;
    }
}
