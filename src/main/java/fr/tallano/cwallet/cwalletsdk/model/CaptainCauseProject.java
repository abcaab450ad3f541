/*
 * A fundraising project read from JSON, holding descriptive texts, image URLs, an optional
 * organization and three optional collected amounts: for the campaign, for the organization and in
 * total. Plain texts get an empty-string default. Each nested object is built only when its key
 * holds a JSON object, so organization and the amounts may stay null. The constructor sets all
 * fields once.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class CaptainCauseProject extends CwalletModel
{
    private static final long serialVersionUID = 1L;

    private String projectId;
    private String name;
    private CaptainCauseOrganization organization;
    /**
     * Filled from the JSON key impact_sector.
     */
    private String category;
    private String pitch;
    private String goal;
    private String recentResult;
    /**
     * Filled from the JSON key use_of_the_money.
     */
    private String useOfMoney;
    /**
     * Amounts are in currency units after CaptainCauseAmount divides the cent value by 100, so
     * 5000 becomes 50.0.
     */
    private CaptainCauseAmount amountCollectedCampaign;
    private CaptainCauseAmount amountCollectedOrganization;
    private CaptainCauseAmount amountCollectedTotal;
    /**
     * imageUrl comes from the key image, and extraImageUrl comes from the key image2.
     */
    private String imageUrl;
    private String extraImageUrl;

    public CaptainCauseProject(JSONObject aProject)
    {
        projectId = optString(aProject, "id", "");
        name = optString(aProject, "name", "");
        // A missing or non-object organization leaves the field null, so getOrganization can
        // return null.
        if (aProject.optJSONObject("organization") != null)
        {
            organization = new CaptainCauseOrganization(aProject.optJSONObject("organization"));
        }
        category = optString(aProject, "impact_sector", "");
        pitch = optString(aProject, "pitch", "");
        goal = optString(aProject, "goal", "");
        recentResult = optString(aProject, "recent_result", "");
        useOfMoney = optString(aProject, "use_of_the_money", "");
        // Each amount is checked on its own, so any of the three may be null while the others are
        // set.
        if (aProject.optJSONObject("amount_collected_in_campaign") != null)
        {
            amountCollectedCampaign = new CaptainCauseAmount(aProject.optJSONObject("amount_collected_in_campaign"));
        }
        if (aProject.optJSONObject("amount_collected_in_organization") != null)
        {
            amountCollectedOrganization = new CaptainCauseAmount(aProject.optJSONObject("amount_collected_in_organization"));
        }
        if (aProject.optJSONObject("amount_collected_total") != null)
        {
            amountCollectedTotal = new CaptainCauseAmount(aProject.optJSONObject("amount_collected_total"));
        }
        imageUrl = optString(aProject, "image", "");
        extraImageUrl = optString(aProject, "image2", "");
    }

    public String getProjectId() {
        return projectId;
    }

    public String getName() {
        return name;
    }

    public CaptainCauseOrganization getOrganization() {
        return organization;
    }

    public String getCategory() {
        return category;
    }

    public String getPitch() {
        return pitch;
    }

    public String getGoal() {
        return goal;
    }

    public String getRecentResult() {
        return recentResult;
    }

    public String getUseOfMoney() {
        return useOfMoney;
    }

    public CaptainCauseAmount getAmountCollectedCampaign() {
        return amountCollectedCampaign;
    }

    public CaptainCauseAmount getAmountCollectedOrganization() {
        return amountCollectedOrganization;
    }

    public CaptainCauseAmount getAmountCollectedTotal() {
        return amountCollectedTotal;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtraImageUrl() {
        return extraImageUrl;
    }
}
