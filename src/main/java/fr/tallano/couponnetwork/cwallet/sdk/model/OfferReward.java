/*
 * Holds the reward state tied to an offer: an id, a status, an optional Receipt, and update and
 * expiry dates read from JSON. The JSON constructor sets the retailer and store names to empty,
 * and nothing else in this class fills them.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OfferReward extends CwalletModel {

    private static final long serialVersionUID = 1L;

    private int id;
    private String status;
    private Receipt receipt;

    private Date updateAt;
    private Date expiredAt;

    private String retailerName;
    private String storeName;

    public OfferReward() {
        super();
    }

    public OfferReward(JSONObject jsonOfferReward) {
        super();

        // -1 marks a missing or non-numeric id.
        this.id = jsonOfferReward.optInt("id", -1);
        this.status = optString(jsonOfferReward, "status", "0");
        this.receipt = null;

        // Receipt stays null unless the "receipt" key exists.
        if(jsonOfferReward.has("receipt")) {
            this.receipt = new Receipt(jsonOfferReward.optJSONObject("receipt"));
        }

        this.updateAt = getDate(optString(jsonOfferReward, "updated_at", null));
        this.expiredAt = getDate(optString(jsonOfferReward, "expired_at", null));

	    this.retailerName = "";
	    this.storeName = "";
    }

	/**
	 * Same yyyy-MM-dd parsing as Offer.getDate, but a failure such as a null input prints a stack
	 * trace before returning null.
	 */
	private Date getDate(String inDate) {
		Date date = null;

		try {
			ParsePosition pos = new ParsePosition(0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(inDate, pos);
		}
		catch (Exception e) {
			e.printStackTrace();
        }

		return date;
	}

	public int getId() { return id; }

    public String getStatus() { return status; }

    public Date getUpdateAt() { return updateAt; }

    public String getRetailerName() { return retailerName; }

    public String getStoreName() { return storeName; }

    public Date getExpiredAt() { return expiredAt; }

    public Receipt getReceipt() { return receipt; }

}
