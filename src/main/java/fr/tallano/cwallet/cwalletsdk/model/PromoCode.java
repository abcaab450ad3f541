/*
 * A promo code model whose JSON constructor reads nothing and whose every getter returns null,
 * whatever the input; getCampaign likewise gives null rather than a PromoCodeCampaign.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.Date;

import org.json.JSONObject;

public class PromoCode extends CwalletModel {
    private static final long serialVersionUID = 1L;

    public PromoCode() {
    }

    /**
     * The json argument is not read, so no field or state is kept.
     */
    public PromoCode(JSONObject json) {
    }

    public String getId() {
        return null;
    }

    public String getCode() {
        return null;
    }

    public String getPictureUrl() {
        return null;
    }

    public String getStatus() {
        return null;
    }

    public String getClearingBarcode() {
        return null;
    }

    public String getCampaignId() {
        return null;
    }

    public Date getCreateDate() {
        return null;
    }

    public Date getUpdateDate() {
        return null;
    }

    public Date getExpiredDate() {
        return null;
    }

    public String getPromoCodeValue() {
        return null;
    }

    public String getUserCap() {
        return null;
    }

    public PromoCodeCampaign getCampaign() {
        return null;
    }
}
