/*
 * Holds a challenge offer: an Offer extended with goals, thresholds, display labels, an end date
 * and a numeric challenge type, all read from a server JSON object. The JSON constructor lets
 * Offer parse the shared keys first and then reads the challenge keys, keeping -1 for missing
 * numbers and "" for missing or null strings. It attaches an OfferReward only when an "activation"
 * object is present. getLastDays counts days from the reward's expiry when a reward is set, and
 * from endedAt when none is.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import fr.tallano.couponnetwork.cwallet.sdk.internal.Tools;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class ChallengeOffer extends Offer
{
   public static String K_CHALLENGE_OFFER_GOAL_PERCENT = "goal_percent";
   public static String K_CHALLENGE_OFFER_THRESHOLD_AMOUNT = "threshold_amount";
   public static String K_CHALLENGE_OFFER_THRESHOLD_COUNT = "threshold_count";
   public static String K_CHALLENGE_OFFER_DISCOUNT_LABEL = "discount_label";
   public static String K_CHALLENGE_OFFER_GOAL_LABEL = "goal_label";
   public static String K_CHALLENGE_OFFER_THRESHOLD_LABEL = "threshold_label";
   public static String K_CHALLENGE_OFFER_OFFER_TYPE = "offer_type";
   public static String K_CHALLENGE_OFFER_REACH_LABEL = "reach_label";
   public static String K_CHALLENGE_OFFER_ENDED_AT = "ended_at";
   public static String K_CHALLENGE_OFFER_GOAL = "goal";
   public static String K_CHALLENGE_OFFER_SECOND_GOAL = "second_goal";
   public static String K_CHALLENGE_OFFER_ACTIVATION = "activation";
   public static String K_CHALLENGE_OFFER_SECOND_REACH_LABEL = "second_reach_label";

   /**
    * Known values of the "offer_type" key. The JSON constructor stores -1 when that key is absent,
    * and the no-arg constructor leaves 0, so neither value matches any of these four types.
    */
   public static final int K_I_CHALLENGE_OFFER_TYPE_PRODUCT_UPC_CHALLENGE = 1;
   public static final int K_I_CHALLENGE_OFFER_TYPE_BASKET_CHALLENGE = 2;
   public static final int K_I_CHALLENGE_OFFER_TYPE_PRODUCT_EURO_CHALLENGE = 3;
   public static final int K_I_CHALLENGE_OFFER_TYPE_VISIT_CHALLENGE = 4;

   private static final long serialVersionUID = 1L;

   /**
    * The no-arg constructor leaves these numbers at 0, while the JSON constructor writes -1 for
    * every key that is missing or not numeric. A caller can therefore tell "not sent by the
    * server" (-1) from "built empty" (0).
    */
   private double goalPercent = 0.0f;
   private double thresholdAmount = 0.0f;
   private double thresholdCount = 0.0f;
   private String discountLabel = "";
   private String goalLabel = "";
   private String thresholdLabel = "";
   private String reachLabel = "";
   private String secondReachLabel = "";
   private String endedAt = "";
   private int offerType = 0;
   private double goal = 0.0;
   private double secondGoal = 0.0;

   public ChallengeOffer()
   {
      super();
   }

   /**
    * super(jsonObject) must run first: it fills the Offer fields, and setOfferReward below then
    * replaces whatever reward state Offer holds. Strings go through CwalletModel.optString, so a
    * JSON null gives "" rather than the text "null".
    */
   public ChallengeOffer(JSONObject jsonObject)
   {
      super(jsonObject);
      this.goalPercent = jsonObject.optDouble(ChallengeOffer.K_CHALLENGE_OFFER_GOAL_PERCENT, -1.0f);
      this.goal = jsonObject.optDouble(ChallengeOffer.K_CHALLENGE_OFFER_GOAL, -1.0f);
      this.secondGoal = jsonObject.optDouble(ChallengeOffer.K_CHALLENGE_OFFER_SECOND_GOAL, -1.0f);
      this.thresholdAmount = jsonObject.optDouble(ChallengeOffer.K_CHALLENGE_OFFER_THRESHOLD_AMOUNT, -1.0f);
      this.thresholdCount = jsonObject.optDouble(ChallengeOffer.K_CHALLENGE_OFFER_THRESHOLD_COUNT, -1.0f);
      this.discountLabel = ChallengeOffer.optString(jsonObject, ChallengeOffer.K_CHALLENGE_OFFER_DISCOUNT_LABEL, "");
      this.goalLabel = ChallengeOffer.optString(jsonObject, ChallengeOffer.K_CHALLENGE_OFFER_GOAL_LABEL, "");
      this.thresholdLabel = ChallengeOffer.optString(jsonObject, ChallengeOffer.K_CHALLENGE_OFFER_THRESHOLD_LABEL, "");
      this.reachLabel = ChallengeOffer.optString(jsonObject, ChallengeOffer.K_CHALLENGE_OFFER_REACH_LABEL, "");
      this.secondReachLabel = ChallengeOffer.optString(jsonObject, ChallengeOffer.K_CHALLENGE_OFFER_SECOND_REACH_LABEL, "");
      this.endedAt = ChallengeOffer.optString(jsonObject, ChallengeOffer.K_CHALLENGE_OFFER_ENDED_AT, "");
      this.offerType = jsonObject.optInt(ChallengeOffer.K_CHALLENGE_OFFER_OFFER_TYPE, -1);
      // The key may exist but hold JSON null, whose optString form is "null". That case is treated
      // like an absent key and clears the reward. For example, {"activation": null} gives a null
      // reward, while {"activation": {...}} builds an OfferReward from the nested object.
      if (jsonObject.has(ChallengeOffer.K_CHALLENGE_OFFER_ACTIVATION) && !jsonObject.optString((ChallengeOffer.K_CHALLENGE_OFFER_ACTIVATION)).equals("null"))
         this.setOfferReward(new OfferReward(jsonObject.optJSONObject(ChallengeOffer.K_CHALLENGE_OFFER_ACTIVATION)));
      else
         this.setOfferReward(null);
   }

   public double getGoalPercent()
   {
      return goalPercent;
   }

   public void setGoalPercent(double goalPercent)
   {
      this.goalPercent = goalPercent;
   }

   public double getThresholdAmount()
   {
      return thresholdAmount;
   }

   public void setThresholdAmount(double thresholdAmount)
   {
      this.thresholdAmount = thresholdAmount;
   }

   public double getThresholdCount()
   {
      return thresholdCount;
   }

   public void setThresholdCount(double thresholdCount)
   {
      this.thresholdCount = thresholdCount;
   }

   @Override
   public String getDiscountLabel()
   {
      return discountLabel;
   }

   public void setDiscountLabel(String discountLabel)
   {
      this.discountLabel = discountLabel;
   }

   public String getGoalLabel()
   {
      return goalLabel;
   }

   public void setGoalLabel(String goalLabel)
   {
      this.goalLabel = goalLabel;
   }

   public String getThresholdLabel()
   {
      return thresholdLabel;
   }

   public void setThresholdLabel(String thresholdLabel)
   {
      this.thresholdLabel = thresholdLabel;
   }

   public String getReachLabel()
   {
      return reachLabel;
   }

   public void setReachLabel(String reachLabel)
   {
      this.reachLabel = reachLabel;
   }

   public String getSecondReachLabel()
   {
      return secondReachLabel;
   }

   public void setSecondReachLabel(String secondReachLabel)
   {
      this.secondReachLabel = secondReachLabel;
   }

   public String getEndedAt()
   {
      return endedAt;
   }

   /**
    * Returns -1 when no count could be made, meaning the parse or count threw, or there is no
    * reward and endedAt is null.
    */
   public int getLastDays()
   {
      int lastDays = -1;

      try
      {
         // The reward's expiry takes precedence. endedAt is used only when no reward is attached,
         // and it is parsed as a plain yyyy-MM-dd date.
         if (this.getOfferReward() == null)
         {
            if (this.endedAt != null)
            {
               Date endDate = Tools.convertStringToDate(this.endedAt, "yyyy-MM-dd");
               lastDays = Tools.getDaysCount(Calendar.getInstance().getTime(), endDate);
            }
         }
         else
            lastDays = Tools.getDaysCount(Calendar.getInstance().getTime(), this.getOfferReward().getExpiredAt());
      }
      catch (Exception e)
      {
         // Any parse or count failure is only printed, so the caller gets -1 instead of an
         // exception.
         e.printStackTrace();
      }

      return lastDays;
   }

   public int getOfferType()
   {
      return offerType;
   }

   public double getGoal()
   {
      return goal;
   }

   public void setGoal(double goal)
   {
      this.goal = goal;
   }

   public double getSecondGoal() {
      return secondGoal;
   }

   public void setSecondGoal(double secondGoal) {
      this.secondGoal = secondGoal;
   }
}
