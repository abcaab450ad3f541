/*
 * List of campaigns with lookup and removal by campaign id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CaptainCauseCampaigns extends ArrayList<CaptainCauseCampaign> implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Returns the first campaign with that id, or null when none matches.
     */
    public CaptainCauseCampaign getCaptainCauseCampaignById(String aCampaignId)
    {
        for (CaptainCauseCampaign campaign : this)
        {
            if (campaign.getCampaignId().equals(aCampaignId))
            {
                return campaign;
            }
        }
        return null;
    }

    /**
     * Removes only the first match and does nothing when no campaign has the id.
     */
    public void removeById(String aCampaignId)
    {
        for (int i = 0; i < this.size(); i++)
        {
            if (this.get(i).getCampaignId().equals(aCampaignId))
            {
                this.remove(i);
                break;
            }
        }
    }
}
