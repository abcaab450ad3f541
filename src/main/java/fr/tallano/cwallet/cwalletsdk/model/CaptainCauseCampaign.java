/*
 * A fundraising campaign read from JSON, holding an id, a name, a status, a test flag and an
 * optional collected amount converted through CaptainCauseAmount. Only the constructor sets
 * fields, so an instance does not change after creation.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class CaptainCauseCampaign extends CwalletModel
{
    private static final long serialVersionUID = 1L;

    private String campaignId;
    private String name;
    private String status;
    private boolean isTest;
    private CaptainCauseAmount amountCollected;

    public CaptainCauseCampaign(JSONObject aCampaign)
    {
        campaignId = optString(aCampaign, "id", "");
        name = optString(aCampaign, "name", "");
        status = optString(aCampaign, "status", "");
        // A missing or non-boolean is_test reads as false.
        isTest = aCampaign.optBoolean("is_test", false);
        if (aCampaign.optJSONObject("amount_collected") != null)
        {
            // A null or non-object value leaves amountCollected null.
            amountCollected = new CaptainCauseAmount(aCampaign.optJSONObject("amount_collected"));
        }
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public boolean isTest() {
        return isTest;
    }

    /**
     * May return null, so check before reading the amount.
     */
    public CaptainCauseAmount getAmountCollected() {
        return amountCollected;
    }
}
