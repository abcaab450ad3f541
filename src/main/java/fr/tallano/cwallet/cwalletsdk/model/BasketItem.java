/*
 * Models one entry of a member's basket: an offer with its retailer, member, partner, amount,
 * status, favourite flag, optional receipt and three date strings. The JSON constructor copies the
 * scalar fields, parses the amount a second time into a float, and builds nested Offer and Receipt
 * objects when their keys exist. It takes offerId from the nested offer. Dates stay as strings and
 * become Date objects only when a getter calls getDate.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Class ItemBasket
 */
public class BasketItem

        extends CwalletModel
{




    /**
     * Enum d'offre Status
     */
    public enum Status
    {
        /**
         * Each code is the string form of the status field, so compare against value; for example,
         * Status.paid.value is "4".
         */
        activated("1"),
        validated("2"),
        toBePaid("3"),
        paid("4"),
        pendingValidation("5"),
        refused("6"),
        pendingSubmission("7"),
        expired("8"),
        canceled("9"),
        archived("10"),
        rejected("11")
        ;

        public String value;

        Status(String aValue)
        {
            this.value = aValue;
        }
    }

    private static final long serialVersionUID = 1343586773560184451L;
    /********************************* Données du model ***********************************/

    protected String id;
    protected String offerId;

    protected String retailerId;
    protected String memberId;

    /**
     * Raw status code as received; the default "0" matches none of the Status codes.
     */
    protected String status;

    protected boolean isFavor;

    /**
     * amount keeps the text as received and amountFloat keeps its parsed value; only the JSON
     * constructor sets both from the same input.
     */
    protected String amount;
    protected float amountFloat;
    protected String comment;
    protected String partnerId;

    protected Receipt receipt;

    protected Offer offer;

    /**
     * These strings are read by getDate, which expects them to start with a yyyy-MM-dd date.
     */
    protected String dateExpired;
    protected String createdAt;
    protected String updateAt;



    /******************************** Initialisation ****************************************/
    /**
     * Constructeur
     */
    public BasketItem()
    {
        super();
        id ="";
        offerId ="";
        retailerId ="";
        memberId ="";
        status = "0";
        isFavor = false;
        amount = "0";
        comment = "";
        partnerId = "";
        receipt = null;
        offer = null;
        // The three dates stay null, so the date getters return null for an item built this way.
        dateExpired = null;
        createdAt = null;
        updateAt = null;
    }

    /**
     * Constructeur
     */
    public BasketItem(JSONObject aItemBasket)
    {
        super();
        id = optString(aItemBasket, "id", "");
        retailerId = optString(aItemBasket, "retailer_id", "");
        memberId = optString(aItemBasket, "member_id", "");
        partnerId = optString(aItemBasket, "partner_id", "");

        amount = optString(aItemBasket, "amount", "0");
        try {
            // Parses the raw JSON text, so "12.50" gives 12.5f. Text such as "12,50" throws, the
            // stack trace is printed, and amountFloat keeps its default of 0.
            amountFloat = Float.parseFloat(aItemBasket.optString("amount", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        status = optString(aItemBasket, "status", "0");
        comment = optString(aItemBasket, "comment", "");
        isFavor= aItemBasket.optBoolean("is_favor", false);

        // offerId comes from the nested offer, so an item without an offer key gets an empty
        // offerId.
        if(aItemBasket.has("offer")){
            offer = new Offer(aItemBasket.optJSONObject("offer"));
            offerId = offer.getOfferId();
        } else {
            offer = null;
            offerId ="";
        }

        if(aItemBasket.has("receipt"))
            receipt = new Receipt(aItemBasket.optJSONObject("receipt"));
        else
            receipt = null;

        dateExpired = optString(aItemBasket, "expired_at", "");
        updateAt = optString(aItemBasket, "updated_at", "");
        createdAt = optString(aItemBasket, "created_at", "");


    }
    /******************************** Geter / Setter *******************************************/
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getStatus() {
        return status;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public Offer getOffer() {
        return offer;
    }

    public String getAmount() {
        return amount;
    }

    public float getAmountFloat() {
        return amountFloat;
    }

    public String getComment() {
        return comment;
    }

    public String getPartnerId() {
        return partnerId;
    }

    /**
     * @return updateAt
     */
    public Date getUpdateAt() {
        return getDate(updateAt);
    }

    /**
     * @return createdAt
     */
    public Date getCreatedAt() {
        return getDate(createdAt);
    }

    public void setOffer(Offer mOffer) {
        this.offer = mOffer;
    }

    /**
     * @return dateExpired
     */
    public Date getDateExpired() {
        return getDate(dateExpired);
    }


    public Receipt getReceipt() {
        return receipt;
    }

    /**
     * Parses only the leading yyyy-MM-dd part in the default time zone, so any time text after the
     * day is ignored. Text that does not start with a valid date, such as an empty string, gives
     * null instead of throwing, because this ParsePosition overload reports failure that way.
     */
    private Date getDate(String aDate){

        if (aDate == null) return null;
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(aDate, pos);
    }

}
