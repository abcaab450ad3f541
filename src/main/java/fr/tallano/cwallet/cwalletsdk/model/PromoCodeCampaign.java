/*
 * A promo code campaign model that keeps no state: the JSON constructor ignores its argument, each
 * other getter returns null, and isEnabled returns false.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.Date;

import org.json.JSONObject;

public class PromoCodeCampaign extends CwalletModel {
    private static final long serialVersionUID = 1L;

    public PromoCodeCampaign() {
    }

    public PromoCodeCampaign(JSONObject json) {
    }

    public String getId() {
        return null;
    }

    public String getBrandId() {
        return null;
    }

    public String getName() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    /**
     * Always false, so any caller checking it treats every campaign as disabled.
     */
    public boolean isEnabled() {
        return false;
    }

    public Date getCreatedDate() {
        return null;
    }

    public Date getStartedDate() {
        return null;
    }

    public Date getUpdatedDate() {
        return null;
    }

    public Date getEndedDate() {
        return null;
    }
}
