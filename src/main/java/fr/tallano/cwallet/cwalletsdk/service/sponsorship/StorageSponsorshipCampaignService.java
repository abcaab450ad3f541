/*
 * Saves a single SponsorshipCampaign through IOProgram under this class's fully qualified name and
 * loads it back. load never returns null: if the entry is missing, unreadable or of the wrong
 * type, it builds a new default campaign and writes it back so the next load finds it. Save errors
 * are only printed.
 */
package fr.tallano.cwallet.cwalletsdk.service.sponsorship;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign;

public class StorageSponsorshipCampaignService {

    public static void save(Context context, SponsorshipCampaign sponsorshipCampaigns) {
        try {
            IOProgram.save(context , sponsorshipCampaigns, StorageSponsorshipCampaignService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SponsorshipCampaign load(Context context) {
        SponsorshipCampaign sponsorshipCampaigns = null;

        try {
            sponsorshipCampaigns = (SponsorshipCampaign) IOProgram.load(context, StorageSponsorshipCampaignService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A ClassCastException from the cast above also ends here, so the stored entry is replaced
        // with the default.
        if (sponsorshipCampaigns == null) {
            sponsorshipCampaigns = new SponsorshipCampaign();
            save(context, sponsorshipCampaigns);
        }

        return sponsorshipCampaigns;
    }

}
