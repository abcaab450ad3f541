/*
 * Models a challenge offer read from a server JSON object on top of the shared Offer fields,
 * adding goal, threshold and label values, an end date and an offer type. The JSON constructor
 * gives each field a default when its key is absent, and attaches an OfferReward only when an
 * "activation" object is present. getLastDays then counts the remaining days either to that
 * reward's expiry or, with no reward, to the parsed end date.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import fr.tallano.cwallet.cwalletsdk.internal.Tools;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ChallengeOffer extends Offer {
    private static final long serialVersionUID = 1L;

    /**
     * JSON key names read by the JSON constructor below; changing one changes which server field
     * feeds the matching property.
     */
    public static String K_CHALLENGE_OFFER_GOAL_PERCENT="goal_percent";
    public static String K_CHALLENGE_OFFER_DISCOUNT_LABEL="discount_label";
    public static String K_CHALLENGE_OFFER_GOAL_LABEL="goal_label";
    public static String K_CHALLENGE_OFFER_THRESHOLD_LABEL="threshold_label";
    public static String K_CHALLENGE_OFFER_THRESHOLD_AMOUNT="threshold_amount";
    public static String K_CHALLENGE_OFFER_THRESHOLD_COUNT="threshold_count";
    public static String K_CHALLENGE_OFFER_REACH_LABEL = "reach_label";
    public static String K_CHALLENGE_OFFER_SECOND_REACH_LABEL = "second_reach_label";
    public static String K_CHALLENGE_OFFER_ENDED_AT="ended_at";
    public static String K_CHALLENGE_OFFER_ACTIVATION="activation";
    public static String K_CHALLENGE_OFFER_OFFER_TYPE="offer_type";
    public static String K_CHALLENGE_OFFER_GOAL = "goal";
    public static String K_CHALLENGE_OFFER_SECOND_GOAL = "second_goal";

    /**
     * Known values of offerType; the JSON constructor stores -1 when "offer_type" is missing and
     * the no-argument constructor stores 0, so neither default matches any of these.
     */
    public static final int K_I_CHALLENGE_OFFER_TYPE_PRODUCT_UPC_CHALLENGE = 1;
    public static final int K_I_CHALLENGE_OFFER_TYPE_BASKET_CHALLENGE = 2;
    public static final int K_I_CHALLENGE_OFFER_TYPE_PRODUCT_EURO_CHALLENGE = 3;
    public static final int K_I_CHALLENGE_OFFER_TYPE_VISIT_CHALLENGE = 4;


    /**
     * Leaves the numeric fields at their 0.0 initializers and every label empty, unlike the JSON
     * constructor, which turns missing numeric values into -1.
     */
    public ChallengeOffer(){
        discountLabel = "";
        goalLabel = "";
        thresholdLabel = "";
        reachLabel = "";
        secondReachLabel = "";
        endedAt = "";
        offerType = 0;
    }

    public ChallengeOffer(JSONObject json){
    	super(json);
        // -1 marks a value absent from the JSON, so a real zero sent by the server stays
        // distinguishable from a missing one; the same holds for the four values below.
        goalPercent = json.optDouble(K_CHALLENGE_OFFER_GOAL_PERCENT, -1);
        goal = json.optDouble(K_CHALLENGE_OFFER_GOAL, -1);
        secondGoal = json.optDouble(K_CHALLENGE_OFFER_SECOND_GOAL, -1);
        thresholdAmount = json.optDouble(K_CHALLENGE_OFFER_THRESHOLD_AMOUNT, -1);
        thresholdCount = json.optDouble(K_CHALLENGE_OFFER_THRESHOLD_COUNT, -1);
        discountLabel = CwalletModel.optString(json, K_CHALLENGE_OFFER_DISCOUNT_LABEL, "");
        goalLabel = CwalletModel.optString(json, K_CHALLENGE_OFFER_GOAL_LABEL, "");
        thresholdLabel = CwalletModel.optString(json, K_CHALLENGE_OFFER_THRESHOLD_LABEL, "");
        reachLabel = CwalletModel.optString(json, K_CHALLENGE_OFFER_REACH_LABEL, "");
        secondReachLabel = CwalletModel.optString(json, K_CHALLENGE_OFFER_SECOND_REACH_LABEL, "");
        endedAt = CwalletModel.optString(json, K_CHALLENGE_OFFER_ENDED_AT, "");
        offerType = json.optInt(K_CHALLENGE_OFFER_OFFER_TYPE, -1);
        // optString turns a JSON null into the text "null", so this test treats a missing key and
        // an explicit null alike and leaves the offer with no reward.
        if (!json.has(K_CHALLENGE_OFFER_ACTIVATION) ||
                json.optString(K_CHALLENGE_OFFER_ACTIVATION).equals("null")) {
            setOfferReward(null);
        } else {
            setOfferReward(new OfferReward(json.optJSONObject(K_CHALLENGE_OFFER_ACTIVATION)));
        }
    }

    private double goalPercent = 0.0;
    public double getGoalPercent() {
        return goalPercent;
    }
    public void setGoalPercent(double goalPercent) {
        this.goalPercent = goalPercent;
    }

    private double thresholdAmount = 0.0;
    public double getThresholdAmount() {
        return thresholdAmount;
    }
    public void setThresholdAmount(double thresholdAmount) {
        this.thresholdAmount = thresholdAmount;
    }

    private double thresholdCount = 0.0;
    public double getThresholdCount() {
        return thresholdCount;
    }
    public void setThresholdCount(double thresholdCount) {
        this.thresholdCount = thresholdCount;
    }

    private String discountLabel = "";
    /**
     * Overrides the Offer getter so callers reading the discount label through an Offer reference
     * get the challenge's own value.
     */
    @Override
    public String getDiscountLabel() {
        return discountLabel;
    }
    public void setDiscountLabel(String discountLabel) {
        this.discountLabel = discountLabel;
    }

    private String goalLabel = "";
    public String getGoalLabel() {
        return goalLabel;
    }
    public void setGoalLabel(String goalLabel) {
        this.goalLabel = goalLabel;
    }

    private String thresholdLabel = "";
    public String getThresholdLabel() {
        return thresholdLabel;
    }
    public void setThresholdLabel(String thresholdLabel) {
        this.thresholdLabel = thresholdLabel;
    }

    private String reachLabel = "";
    public String getReachLabel() {
        return reachLabel;
    }
    public void setReachLabel(String reachLabel) {
        this.reachLabel = reachLabel;
    }

    private String secondReachLabel = "";
    public String getSecondReachLabel() {
        return secondReachLabel;
    }
    public void setSecondReachLabel(String secondReachLabel) {
        this.secondReachLabel = secondReachLabel;
    }

    private String endedAt = "";
    public String getEndedAt() {
        return endedAt;
    }

    /**
     * Returns the day count from now to the deadline as computed by Tools.getDaysCount: the
     * reward's expiry once an OfferReward is attached, otherwise endedAt parsed with the
     * yyyy-MM-dd pattern. Returns -1 when there is no reward and endedAt is null, or when parsing
     * or counting throws, after printing the stack trace.
     */
    public int getLastDays(){
        try{
            if(getOfferReward() == null) {
                if (endedAt != null) {
                    Date d = Tools.convertStringToDate(endedAt, "yyyy-MM-dd");
                    return Tools.getDaysCount(Calendar.getInstance().getTime(), d);
                }
            }else{
                return Tools.getDaysCount(Calendar.getInstance().getTime(), getOfferReward().getExpiredAt());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Holds one of the K_I_CHALLENGE_OFFER_TYPE constants, or the -1 or 0 defaults set by the two
     * constructors.
     */
    private int offerType = 0;
    public int getOfferType() {
        return offerType;
    }

    private double goal = 0.0;
    public double getGoal() {
        return goal;
    }
    public void setGoal(double goal) {
        this.goal = goal;
    }

    private double secondGoal = 0.0;
    public double getSecondGoal() {
        return secondGoal;
    }
    public void setSecondGoal(double secondGoal) {
        this.secondGoal = secondGoal;
    }

}
