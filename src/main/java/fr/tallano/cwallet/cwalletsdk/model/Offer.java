/*
 * Models one offer built from a JSON object and derives a display state from it. The JSON
 * constructor copies plain fields and builds nested models (reward, video, quiz, recipe,
 * categories) when their keys are present. It also computes soonExpired from the quota counters,
 * resolves the background color with a fallback, and finally calls computeState. That state
 * depends on isExpired, isLottery, the reward's receipt and the retailer currently held by
 * RetailersHelper, so it reflects that retailer at the moment of the call. Only setOfferReward
 * recomputes it; the other setters just store their value, and setState overwrites it directly.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import android.graphics.Color;

import fr.tallano.cwallet.cwalletsdk.data.utils.RetailersHelper;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Offer extends CwalletModel {
    private static final long serialVersionUID = 1L;
    private String id;
    private String ref;
    private String brandId;
    private int discountType;
    private String discountLabel;
    /**
     * Units that must be bought for the discount; nonzero only when the JSON marks discount_level
     * as 1.
     */
    private int requiredUnits;
    private String detailUrl;
    /**
     * Both constructors set this and usageCountMember to 0, and no method in the class assigns
     * them otherwise.
     */
    private int limitMember;
    private int usageCountMember;
    private String urlImage;
    private String urlPubImg;
    private String title;
    private String shortDescription;
    private double discount;
    private String cdu;
    private String overview;
    private String status;
    private boolean noDiscount;
    private Date dateExpired;
    private Video video;
    /**
     * Null when the JSON lacks carousel_pictures; otherwise a list, which may be empty.
     */
    private ArrayList<String> carouselPictures;
    private Quiz quiz;
    private boolean noBarcode;

    private Recipe recipe;
    private OfferReward offerReward;
    /**
     * Barcodes for this offer, read by isContainsBarcode and canBeVerified; both constructors
     * create the list, so it is never null.
     */
    private ArrayList<String> codes;
    private boolean isBest;
    private boolean isNew;
    private boolean isLottery;
    /**
     * Not read from JSON; callers assign it with setRetailerId, and Offers pairs it with the offer
     * id to tell offers apart.
     */
    private String retailerId;
    /**
     * Starts false and changes only through setIsExpired; computeState gives it priority over
     * every other input.
     */
    private boolean isExpired = false;
    private boolean soonExpired;
    private boolean isExcluDrive;
    private String brandLogoURL;
    /**
     * Packed color int as returned by Color.parseColor, not the hex string.
     */
    private int backgroundColor;
    private State state;
    private int programId;
    private OfferCategories categories;
    /**
     * Quota counters read from JSON; they feed only the soonExpired computation and toString.
     */
    private int quotaUsed;
    private int quota;

    public Offer(JSONObject json) {

        this.id = optString(json, "id", "");
        this.ref = optString(json, "ref", "");
        this.brandId = optString(json, "brand_id", "");
        this.discountType = json.optInt("discount_type", 0);
        this.discountLabel = json.optString("discount_label", "");

        // Example: discount_level 1 with required_units 3 gives 3; any other level gives 0,
        // whatever required_units says.
        this.requiredUnits = json.optInt("discount_level", 0) == 1 ? json.optInt("required_units", 0) : 0;

        // optString renders a JSON null as the text "null", so this test skips both a missing key
        // and an explicit null reward.
        if (json.has("reward") && !json.optString("reward").equals("null")) {
            this.offerReward = new OfferReward(json.optJSONObject("reward"));
        } else {
            this.offerReward = null;
        }
        this.detailUrl = json.optString("detail_url", "");

        this.limitMember = 0;
        this.usageCountMember = 0;
        this.urlImage = optString(json, "picture_url", "");
        this.urlPubImg = "";
        this.title = optString(json, "title", "");
        this.shortDescription = optString(json, "subtitle", "");
        this.discount = json.optDouble("discount_value", 0);
        this.cdu = optString(json, "disclaimer", "");
        this.overview = optString(json, "overview", "");
        this.status = optString(json, "status", "");
        this.noDiscount = json.optBoolean("no_discount", false);

        // optString with a null fallback yields null for a missing key; getDate then returns null
        // instead of throwing.
        this.dateExpired = getDate(json.optString("ended_at", null));

        JSONObject videoJSONObject = json.optJSONObject("video");
        if (videoJSONObject != null) {
            this.video = new Video(videoJSONObject);
        } else {
            this.video = null;
        }
        // The key's presence alone creates the list; a non-array value leaves the list empty.
        if (json.has("carousel_pictures")) {
            this.carouselPictures = new ArrayList<>();
            JSONArray carouselImages = json.optJSONArray("carousel_pictures");
            for (int i = 0; carouselImages != null && i < carouselImages.length(); i++) {
                this.carouselPictures.add(carouselImages.optString(i));
            }
        } else {
            this.carouselPictures = null;
        }

        // The JSON key is spelled "quizz"; an absent or non-object value leaves quiz null.
        JSONObject quizJSONObject = json.optJSONObject("quizz");
        if (quizJSONObject != null) {
            this.quiz = new Quiz(quizJSONObject);
        } else {
            this.quiz = null;
        }

        this.noBarcode = json.optBoolean("no_barcode", false);

        this.isLottery = json.optBoolean("is_lottery", false);

        this.quota = json.optInt("quota", 0);
        this.quotaUsed = json.optInt("quota_used", 0);
        // Integer percentage of the quota used, true only above 80 while the quota is not yet
        // reached: quota 10 with 9 used gives 90, so true; 8 used gives exactly 80, so false; 10
        // used takes the first branch and gives false. Quota 0 with 0 used also takes the first
        // branch.
        this.soonExpired = quotaUsed >= quota ? false : (((quotaUsed * 100) / quota) > 80);

        if (json.has("recipe")) {
            this.recipe = new Recipe(json.optJSONObject("recipe"));
        } else {
            this.recipe = null;
        }

        // As with the carousel, the key's presence alone creates an OfferCategories list, which
        // stays empty if the value is not an array.
        if (json.has("categories")) {
            this.categories = new OfferCategories();
            JSONArray categories = json.optJSONArray("categories");
            for (int i = 0; categories != null && i < categories.length(); i++) {
                this.categories.add(new OfferCategory(categories.optJSONObject(i)));
            }
        } else {
            this.categories = null;
        }

        // Codes start as an empty list even without the key, so canBeVerified and
        // isContainsBarcode need no null check.
        this.codes = new ArrayList<>();
        if (json.has("codes")) {
            JSONArray defaultBarcodes = json.optJSONArray("codes");
            for (int i = 0; defaultBarcodes != null && i < defaultBarcodes.length(); i++) {
                this.codes.add(defaultBarcodes.optString(i));
            }
        }

        this.isBest = json.optBoolean("best", false);

        this.isNew = json.optBoolean("is_new", false);
        this.isExcluDrive = json.optBoolean("is_drive", false);
        this.isLottery = json.optBoolean("is_lottery", false);
        // Null, not blank, when brand_logo_url is absent.
        this.brandLogoURL = json.optString("brand_logo_url", null);

        try {
            // Example: "FF0000" becomes "#FF0000" before parsing; a value Color.parseColor
            // rejects, such as non-hex text, throws, and the catch falls back to DEFAULT_COLOR.
            String hexBackgroundColor = optString(json, "background_color", DEFAULT_COLOR);
            if (!hexBackgroundColor.startsWith("#")) {
                hexBackgroundColor = String.format("#%s", hexBackgroundColor);
            }
            this.backgroundColor = Color.parseColor(hexBackgroundColor);
        } catch (Exception e) {
            this.backgroundColor = Color.parseColor(DEFAULT_COLOR);
        }

        // Must run after isLottery and offerReward are assigned above, since the state is derived
        // from them.
        computeState();

        this.programId = json.optInt("program_id", 0);
    }

    /**
     * Derives the state in priority order. An expired offer is EXPIRED_OFFER; otherwise the
     * starting value is LOTTERY or NOT_CLIPPED, and a reward then overrides it. With a receipt,
     * Pending gives PROCESSING and RejectedResubmitable gives REJECTED_SUBMITABLE, while any other
     * receipt status keeps the starting value. Without a receipt, the result is CLIPPED when
     * RetailersHelper has a current retailer with a loyalty card, else WAITING_FOR_RECEIPT.
     */
    private void computeState() {
        State offerState = State.NOT_CLIPPED;

        if (this.isExpired) {
            offerState = State.EXPIRED_OFFER;
        } else {
            offerState = this.isLottery ? State.LOTTERY : State.NOT_CLIPPED;
            // A reward, when present, takes precedence over the lottery state
            if (this.offerReward != null) {
                if (this.offerReward.getReceipt() != null) {
                    if (this.offerReward.getReceipt().getStatus() == Receipt.ReceiptStatus.Pending) {
                        offerState = State.PROCESSING;
                    } else if (this.offerReward.getReceipt().getStatus() == Receipt.ReceiptStatus.RejectedResubmitable) {
                        offerState = State.REJECTED_SUBMITABLE;
                    }
                } else {
                    if (RetailersHelper.INSTANCE.getCurrentRetailer() != null && RetailersHelper.INSTANCE.getCurrentRetailer().hasLoyaltyCard()) {
                        offerState = State.CLIPPED;
                    } else {
                        offerState = State.WAITING_FOR_RECEIPT;
                    }
                }
            }
        }

        this.state = offerState;
    }

    /**
     * Builds a blank offer: empty strings, zero numbers, false flags, null nested models, an empty
     * code list, the default background color and state NOT_CLIPPED; isEmpty returns true for it.
     */
    public Offer() {

        this.id = "";
        this.ref = "";
        this.brandId = "";
        this.discountType = 0;
        this.discountLabel = "";
        this.requiredUnits = 0;
        this.offerReward = null;
        this.detailUrl = "";
        this.limitMember = 0;
        this.usageCountMember = 0;
        this.urlImage = "";
        this.urlPubImg = "";
        this.title = "";
        this.shortDescription = "";
        this.discount = 0;
        this.cdu = "";
        this.overview = "";
        this.status = "";
        this.noDiscount = false;
        this.dateExpired = null;
        this.video = null;
        this.carouselPictures = null;
        this.quiz = null;
        this.noBarcode = false;
        this.recipe = null;
        this.categories = null;
        this.codes = new ArrayList<String>();
        this.isBest = false;
        this.isNew = false;
        this.isLottery = false;
        this.isExcluDrive = false;
        this.retailerId = "";
        this.soonExpired = false;
        this.brandLogoURL = null;
        this.backgroundColor = Color.parseColor(DEFAULT_COLOR);
        this.state = State.NOT_CLIPPED;
        this.programId = 0;
    }

    public State getState() {
        return this.state;
    }

    /**
     * Overwrites the derived state directly; a later setOfferReward recomputes the state and
     * discards this value.
     */
    public void setState(State newState) {
        this.state = newState;
    }

    public String getOfferId() {
        return this.id;
    }

    public String getOfferRef() {
        return this.ref;
    }

    public String getBrandId() {
        return this.brandId;
    }

    public int getDiscountType() {
        return this.discountType;
    }

    public String getDiscountLabel() {
        return this.discountLabel;
    }

    public int getRequiredUnits() {
        return this.requiredUnits;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Replaces the reward and recomputes the state, so a receipt change or a switch of current
     * retailer shows in getState only after a call like this one.
     */
    public void setOfferReward(OfferReward offerReward2) {
        this.offerReward = offerReward2;
        computeState();
    }

    public OfferReward getOfferReward() {
        return this.offerReward;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public int getLimitMember() {
        return this.limitMember;
    }

    public int getUsageCountMember() {
        return this.usageCountMember;
    }

    /**
     * Offers matches on this id, so changing it changes which lookups find this offer.
     */
    public void setOfferId(String updatedOfferId) {
        this.id = updatedOfferId;
    }

    public String getUrlImg() {
        return this.urlImage;
    }

    public String getUrlPubImg() {
        return this.urlPubImg;
    }

    public String getTitle() {
        return this.title;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    public double getDiscount() {
        return this.discount;
    }

    public String getCDU() {
        return this.cdu;
    }

    public String getOverview() {
        return this.overview;
    }

    public String getStatus() {
        return this.status;
    }

    public boolean getNoDiscount() {
        return this.noDiscount;
    }

    public Date getDateExpired() {
        return this.dateExpired;
    }

    public Video getVideo() {
        return this.video;
    }

    public Quiz getQuiz() {
        return this.quiz;
    }

    public ArrayList<String> getCarouselPictures() {
        return this.carouselPictures;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean hasNoBarcode() {
        return this.noBarcode;
    }

    public Recipe getRecipe() {
        return this.recipe;
    }

    public OfferCategories getCategories() {
        return this.categories;
    }

    /**
     * Exact, case-sensitive comparison against each stored code; a null argument matches nothing,
     * since equals(null) is false.
     */
    public boolean isContainsBarcode(final String code) {
        for (String c : this.codes) {
            if (c.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the field itself, so changes made through it alter this offer's codes.
     */
    public ArrayList<String> getCodes() {
        return this.codes;
    }

    public boolean isBest() {
        return this.isBest;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }

    public String getRetailerId() {
        return this.retailerId;
    }

    /**
     * True when the id is the empty string, as after the no-argument constructor.
     */
    public boolean isEmpty() {
        return this.id.isEmpty();
    }

    /**
     * Parses a leading yyyy-MM-dd date in the default time zone. With a ParsePosition, parse
     * returns null on unparseable text instead of throwing and ignores trailing text such as a
     * time part; a null string throws inside the try, and the catch also yields null.
     */
    private Date getDate(String dateString) {
        try {
            ParsePosition pos = new ParsePosition(0);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(dateString, pos);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Formats with no fraction digits using the default locale and DecimalFormat's half-even
     * rounding: 2.5f gives "2" and 3.5f gives "4"; large values get grouping separators, such as
     * "1,234" in an English locale.
     */
    public static String floatToString(final float f) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.setMinimumFractionDigits(0);
        formatter.setMaximumFractionDigits(0);
        return formatter.format(f);
    }

    public boolean isLottery() {
        return this.isLottery;
    }

    public boolean isExpired() {
        return this.isExpired;
    }

    /**
     * Stores the flag only; the state keeps its previous value until setOfferReward runs
     * computeState.
     */
    public void setLottery(boolean isLottery) {
        this.isLottery = isLottery;
    }

    /**
     * Does not recompute the state either, so an offer marked expired here keeps its current state
     * until setOfferReward is called.
     */
    public void setIsExpired(boolean isExpiredFlag) {
        this.isExpired = isExpiredFlag;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isSoonExpired() {
        return this.soonExpired;
    }

    public void setSoonExpired(boolean soonExpired) {
        this.soonExpired = soonExpired;
    }

    public boolean isExcluDrive() {
        return isExcluDrive;
    }

    public void setExcluDrive(boolean excluDrive) {
        isExcluDrive = excluDrive;
    }

    public String getBrandLogoURL() {
        return this.brandLogoURL;
    }

    public void setBrandLogoURL(String brandLogoURL) {
        this.brandLogoURL = brandLogoURL;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getProgramId() {
        return this.programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    /**
     * True when a quiz or a video exists and is not yet activated; false with neither present or
     * with every present one activated. Example: an activated video with an unactivated quiz gives
     * true.
     */
    public boolean isBonusAvailable() {
        if (
                (quiz == null || quiz.isActivated())
                        &&
                        (video == null || video.isActivated())
                ) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A video's amount wins over a quiz's when both exist, even if the video is already activated;
     * with neither, the amount is 0.
     */
    public double bonusAmountAvailable() {
        if (video != null) {
            return video.getAmount();
        } else if (quiz != null) {
            return quiz.getAmount();
        }
        return 0;
    }

    /**
     * True whenever bonusAmountAvailable is exactly 0, which includes offers with no video and no
     * quiz.
     */
    public boolean bonusQuotaReached() {
        return bonusAmountAvailable() == 0;
    }

    /**
     * Needs at least one barcode and noBarcode false; an empty code list alone is enough to return
     * false.
     */
    public boolean canBeVerified() {
        return !(this.codes.isEmpty() || this.noBarcode);
    }

    @Override
    public String toString() {
        return "Offer{" +
                "quotaUsed=" + quotaUsed +
                ", quota=" + quota +
                ", id='" + id + '\'' +
                ", ref='" + ref + '\'' +
                ", brandId='" + brandId + '\'' +
                ", discountType=" + discountType +
                ", discountLabel='" + discountLabel + '\'' +
                ", requiredUnits=" + requiredUnits +
                ", offerReward=" + offerReward +
                ", detailUrl='" + detailUrl + '\'' +
                ", limitMember=" + limitMember +
                ", usageCountMember=" + usageCountMember +
                ", urlImage='" + urlImage + '\'' +
                ", urlPubImg='" + urlPubImg + '\'' +
                ", title='" + title + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", discount=" + discount +
                ", cdu='" + cdu + '\'' +
                ", overview='" + overview + '\'' +
                ", status='" + status + '\'' +
                ", noDiscount=" + noDiscount +
                ", dateExpired=" + dateExpired +
                ", video=" + video +
                ", carouselPictures=" + carouselPictures +
                ", quiz=" + quiz +
                ", noBarcode=" + noBarcode +
                ", recipe=" + recipe +
                ", categories=" + categories +
                ", codes=" + codes +
                ", isBest=" + isBest +
                ", isNew=" + isNew +
                ", isLottery=" + isLottery +
                ", isExcluDrive=" + isExcluDrive +
                ", retailerId='" + retailerId + '\'' +
                ", isExpired=" + isExpired +
                ", soonExpired=" + soonExpired +
                ", brandLogoURL='" + brandLogoURL + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", state=" + state +
                ", programId=" + programId +
                '}';
    }

    /**
     * Fallback color string, used when background_color is missing or fails to parse, and by the
     * no-argument constructor.
     */
    public static final String DEFAULT_COLOR = "#00A6A4";

    /**
     * Enum listing the different possible states of an offer
     */
    public enum State {
        NOT_CLIPPED,
        CLIPPED,
        /**
         * computeState never assigns this value or LOTTERY_OFFLINE; in this class they reach an
         * offer only through setState.
         */
        CLIPPED_OFFLINE,
        REJECTED_SUBMITABLE,
        PROCESSING,
        WAITING_FOR_RECEIPT,
        LOTTERY,
        LOTTERY_OFFLINE,
        EXPIRED_OFFER
    }
}
