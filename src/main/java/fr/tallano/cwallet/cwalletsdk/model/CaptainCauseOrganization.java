/*
 * An organization read from JSON, holding an id, a name, a website, team text and a logo URL. The
 * constructor sets every field once, each with an empty-string default.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class CaptainCauseOrganization extends CwalletModel
{
    private static final long serialVersionUID = 1L;

    private String organizationId;

    private String name;
    private String website;
    private String team;
    private String logoUrl;

    public CaptainCauseOrganization(JSONObject aOrganization)
    {
        organizationId = optString(aOrganization, "id", "");
        name = optString(aOrganization, "name", "");
        website = optString(aOrganization, "website", "");
        team = optString(aOrganization, "team", "");
        // The logo URL comes from the JSON key logo.
        logoUrl = optString(aOrganization, "logo", "");
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getName() {
        return name;
    }

    public String getWebsite() {
        return website;
    }

    public String getTeam() {
        return team;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
