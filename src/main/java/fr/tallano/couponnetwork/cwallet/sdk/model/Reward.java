package fr.tallano.couponnetwork.cwallet.sdk.model;

import android.util.Log;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Représente une récompense dans le cWallet.
 *
 */
public class Reward extends CwalletModel{

    /**
     * memberId and partnerId are never assigned here, so their getters return null.
     */
    private String id, offerId, retailerId, memberId, partnerId, status, createdAt, updateAt, comment, expired;
    private boolean  isFavor, isChallenge = false;
    private Offer offer;
    private double amount;
    private Receipt receipt;
    private String sState;
    private int paymentMethod;

    public enum PaymentMethod{
        Sogec,
        Balance;
    }
    public final static int K_I_STATUS_VALIDATED =2;
    public final static int K_I_STATUS_TO_BE_PAID=3;
    public final static int K_I_STATUS_PAID =4;
    public final static int K_I_STATUS_PENDING_VALIDATION =5;
    public final static int K_I_STATUS_REFUSED =6;
    public final static int K_I_STATUS_PENDING_SUBMISSION =7;
    public final static int K_I_STATUS_EXPIRED =8;
    public final static int K_I_STATUS_ACTIVATED =1;
    public final static int K_I_STATUS_CANCELED =9;
    public final static int K_I_STATUS_ARCHIVED = 10;
    public final static int K_I_STATUS_REFUSED_BY_BANK = 11;
    public final static int K_I_STATUS_STATUS_CLEARING_EXPIRED = 12;
    public final static int K_I_STATUS_STATUS_REMOVED = 13;
    public final static int K_I_STATUS_STATUS_RETAIL_COUPON_VALIDATED = 14;
    public final static int K_I_STATUS_STATUS_CHALLENGE_VALIDATED = 15;
    public final static int K_I_STATUS_LOTTERY_REJECTED = 16;

    /**
     * Constructeur vide.
     */
    public Reward() {}

    /**
     * Constructeur en fonction d'un JSONObject de gain.
     *
     * @param jsonObject JSONObject de gain
     */
    public Reward(JSONObject jsonObject){
        id = optString(jsonObject, "id", "");
        // A "challenge" entry takes priority over "offer" when both are present, and marks the
        // reward as a challenge.
        if(jsonObject.has("challenge")){
            offer = new Offer(jsonObject.optJSONObject("challenge"));
            isChallenge = true;
        }else if(jsonObject.has("offer")){
            offer = new Offer(jsonObject.optJSONObject("offer"));
        }else{
            offer = new Offer();
        }
        offerId = offer.getOfferId();
        retailerId = optString(jsonObject, "retailer_id", "");
        // Status defaults to the string "0" when absent.
        status = optString(jsonObject, "status", "0");
        isFavor = jsonObject.optBoolean("is_favor");
        amount = jsonObject.optDouble("amount", 0);
        comment = optString(jsonObject, "comment", "");
        // A literal "null" text from the server is treated as no comment.
        if(comment.equals("null"))
            comment ="";
        updateAt = optString(jsonObject, "updated_at", "");
        createdAt = optString(jsonObject, "created_at", "");
        expired = optString(jsonObject, "expired_at", "");
        // The index into PaymentMethod: 0 is Sogec, 1 is Balance.
        paymentMethod = jsonObject.optInt("payment_method", 0);
        receipt = null;
        if (jsonObject.has("receipt"))
            receipt = new Receipt(jsonObject.optJSONObject("receipt"));
    }

    /**
     * Retourne l'identifiant de la récompense.
     *
     *@return String identifiant de la récompense
     */
    public String getId(){return id;};
    /**
     * Retourne l'identifiant de la coffre associé à la récompense.
     *
     *@return String identifiant de la coffre
     */
    public String getOfferId(){return offerId;};
    /**
     * Retourne l'identifiant de l'enseigne associé à la récompense.
     *
     *@return String identifiant de l'enseigne
     */
    public String getRetailerId(){return retailerId;};
    /**
     * Retourne l'identifiant de membre associé à la récompense.
     *
     *@return String identifiant de membre
     */
    public String getMemberId(){return memberId;};
    /**
     * Retourne le status de la récompense.
     *
     *@return String status de la récompense
     */
    public String getStatus(){return status;};
    /**
     * Retourne si la récompense met en avant l'enseigne associé à la récompense.
     *
     *@return Boolean true si la récompense met en avant l'enseigne
     */
    public boolean isFavor(){return isFavor;};
    /**
     * Retourne le coffre associé à la récompense.
     *
     *@return Offre associée à la récompense.
     */
    public Offer getOffer(){return offer;};
    /**
     * Retourne le montant de la récompense.
     *
     *@return Montant de la récompense.
     */
    public double getAmount(){return  amount; };
    /**
     * Retourne le commentaire associé à la récompense.
     *
     *@return Commentaire associé à la récompense.
     */
    public String getComment(){return  comment; };
    /**
     * Retourne l'identifiant de partenaire associé à la récompense.
     *
     *@return Identifiant de partenaire associé à la récompense.
     */
    public String getPartnerId(){return  partnerId; };

    /**
     * Retourne la date de la dernière modification de la récompense.
     *
     *@return Date de la dernière modification de la récompense.
     */
    public Date getUpdateAt(){return  getDate(updateAt); };
    /**
     * Retourne la date de réation de la récompense.
     *
     * @return Date de réation de la récompense.
     */
    public Date getCreatedAt() {return getDate(createdAt);}

    /**
     * Définit le coffre associé à la récompense.
     *
     *  @param o Offre associé à la récompense.
     */
    public void setOffer(Offer o) {offer = o;}

    /**
     * Retourne la date d'expiration de la récompense.
     *
     *@return Date d'expiration de la récompense.
     */
    public Date getDateExpired(){return  getDate(expired); };
    /**
     * Retourne le status de la récompense.
     *
     *@return Status de la récompense.
     */
    public String getSstate() {return sState;  }
    /**
     * Définit le status de la récompense.
     *
     * @param pSState Status de la récompense.
     */
    public void setSstate(String pSState) {sState = pSState;  }

    /**
     *
     * @return Ticket que le membre a envoyé pour avoir cette récompense.
     */
    public Receipt getReceipt(){return receipt;}

    /**
     * Retourne le mode de paiement de la récompense.
     * @return Mode de paiement de la récompense.
     */
    public PaymentMethod getPaymentMethod(){
        // Any payment_method value other than 0 or 1 throws ArrayIndexOutOfBoundsException.
        return PaymentMethod.values()[paymentMethod];
    }
    /**
     * Only the date part "yyyy-MM-dd" is read; trailing time text is ignored because parsing stops
     * at the ParsePosition. An empty or unparsable string gives null.
     */
    private Date getDate(String d) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date stringDate = format.parse(d, pos);
        Log.d("-=reward:",""+(stringDate != null ? stringDate.getTime() : "null"));
        return stringDate;
    }

    public boolean isChallenge() {
        return isChallenge;
    }

    /**
     * Définit si la récompense est liée à un challenge.
     * @param val true pour un challenge
     */
    public void setChallenge(boolean val) {
        isChallenge = val;
    }

    public String getType() {
        return null;
    }

}
