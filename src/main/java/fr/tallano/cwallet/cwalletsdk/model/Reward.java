/*
 * Parses one reward or challenge from JSON: ids, status string, favor flag, amount, comment,
 * timestamps, payment method, the linked Offer and an optional Receipt. The constructor chooses
 * between challenge and reward by which nested object is present, then copies the offer id from
 * the chosen Offer. Timestamps are kept as raw strings and parsed into Date on each getter call
 * through getDate. RewardsRetailer sets the separate sState field and groups rewards using the
 * K_I_STATUS codes declared here.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.util.Date;

import org.json.JSONObject;

public class Reward extends CwalletModel
{
    public static final int K_I_STATUS_ACTIVATED = 1;
    public static final int K_I_STATUS_VALIDATED = 2;
    public static final int K_I_STATUS_TO_BE_PAID = 3;
    public static final int K_I_STATUS_PAID = 4;
    public static final int K_I_STATUS_PENDING_VALIDATION = 5;
    public static final int K_I_STATUS_REFUSED = 6;
    public static final int K_I_STATUS_PENDING_SUBMISSION = 7;
    public static final int K_I_STATUS_EXPIRED = 8;
    public static final int K_I_STATUS_CANCELED = 9;
    public static final int K_I_STATUS_ARCHIVED = 10;
    public static final int K_I_STATUS_REFUSED_BY_BANK = 11;
    public static final int K_I_STATUS_STATUS_CLEARING_EXPIRED = 12;
    public static final int K_I_STATUS_STATUS_REMOVED = 13;
    public static final int K_I_STATUS_STATUS_RETAIL_COUPON_VALIDATED = 14;
    public static final int K_I_STATUS_STATUS_CHALLENGE_VALIDATED = 15;
    public static final int K_I_STATUS_LOTTERY_REJECTED = 16;

    /** Reward id. */
    private String id;

    /** Reward offer id. */
    private String offerId;

    /** Reward retailer id. */
    private String retailerId;

    /** Reward member id. */
    private String memberId;

    /** Reward partner id. */
    private String partnerId;

    /** Reward status. */
    private String status;

    /** Reward is favor. */
    private boolean isFavor;

    /** Reward offer. */
    private Offer offer;

    /** Reward amount. */
    private double amount;

    /**
     * Null unless the JSON has a "receipt" key.
     */
    private Receipt receipt;

    public enum PaymentMethod {
        Sogec,
        Balance
    }

    /** Reward payment method. */
    private int paymentMethod;

    /** Reward update date. */
    private String updateAt;

    /** Reward state. */
    private String sState;
    /**
     * Raw "expired_at" string, parsed on demand by getDateExpired.
     */
    private String expired;

    /** Reward create date. */
    private String createdAt;

    /** Reward comment. */
    private String comment;

    /**
     * To differentiate Challenges from Rewards
     */
    private boolean isChallenge = false;

    public Reward() {
    }

    public Reward(JSONObject jsonReward) {
        this.id = optString(jsonReward, "id", "");

        // Challenge has "challenge" JSON object
        if (jsonReward.has("challenge")) {
            // A "challenge" key wins even when "offer" is also present, and it alone marks the
            // reward as a challenge.
            this.offer = new Offer(jsonReward.optJSONObject("challenge"));
            this.isChallenge = true;
        }
        // Reward has "offer" JSON object
        else if (jsonReward.has("offer")) {
            this.offer = new Offer(jsonReward.optJSONObject("offer"));
        }
        else {
            // With neither key an empty Offer is used, so the offer is never null when this
            // constructor returns.
            this.offer = new Offer();
        }

        // offerId is copied once here, so a later setOffer does not change what getOfferId
        // returns.
        this.offerId = this.offer.getOfferId();
        this.retailerId = optString(jsonReward, "retailer_id", "");
        // The status stays a string, "0" when absent; RewardsRetailer reads the numeric code
        // separately for grouping.
        this.status = optString(jsonReward, "status", "0");
        this.isFavor = jsonReward.optBoolean( "is_favor");
        this.amount = jsonReward.optDouble( "amount", 0.0);

        // "comment" in JSON can be "null"
        this.comment = optString(jsonReward, "comment", "");
        if (this.comment.equals("null")) {
            this.comment = "";
        }

        this.updateAt = optString(jsonReward, "updated_at", "");
        this.createdAt = optString(jsonReward, "created_at", "");
        this.expired = optString( jsonReward, "expired_at", "");
        // A missing "payment_method" gives 0, which getPaymentMethod maps to Sogec.
        this.paymentMethod = jsonReward.optInt("payment_method", 0);
        this.receipt = null;
        if(jsonReward.has("receipt")) {
            this.receipt = new Receipt(jsonReward.optJSONObject("receipt"));
        }
    }

    public String getId() {
        return this.id;
    }

    public String getOfferId() {
        return this.offerId;
    }

    public String getRetailerId() {
        return this.retailerId;
    }

    public String getMemberId() {
        return this.memberId;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean isFavor() {
        return this.isFavor;
    }

    public Offer getOffer() {
        return this.offer;
    }

    public double getAmount() {
        return this.amount;
    }

    public String getComment() {
        return this.comment;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public java.util.Date getUpdateAt() {
        return getDate(this.updateAt);
    }

    public java.util.Date getCreatedAt() {
        return getDate(this.createdAt);
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public java.util.Date getDateExpired() {
        return getDate(this.expired);
    }

    public String getSstate() {
        return sState;
    }

    public void setSstate(String sState) {
        this.sState = sState;
    }

    public Receipt getReceipt() {
        return this.receipt;
    }

    public PaymentMethod getPaymentMethod() {
        // Uses the int as an index into the enum's declaration order: 0 gives Sogec, 1 gives
        // Balance, and any other value throws ArrayIndexOutOfBoundsException.
        return PaymentMethod.values()[paymentMethod];
    }

    /*
     * UTILS
     */

    private java.util.Date getDate(String strDate) {
        // Requires an ISO-8601 date with an offset, for example "2020-01-02T10:00:00+01:00". An
        // empty or missing date yields null.
        if (strDate == null || strDate.isEmpty()) {
            return null;
        }
        // A string without an offset, such as "2020-01-02T10:00:00", makes OffsetDateTime.parse
        // throw DateTimeParseException instead of returning null.
        final Instant dateTime = OffsetDateTime.parse(strDate).toInstant();
        return Date.from(dateTime);
    }

    public boolean isChallenge() {
        return this.isChallenge;
    }

    public void setChallenge(boolean challenge) {
        this.isChallenge = challenge;
    }

    public String getType() {
        return null;
    }
}
