/*
 * Fetches the current sponsorship campaign with a parameterless GET and passes it to the listener,
 * or passes null when there is none. Failures raised in run are wrapped into a one-element
 * exception list for onServiceFailed. The success path turns the JSON response into a
 * SponsorshipCampaign.
 */
package fr.tallano.cwallet.cwalletsdk.service.sponsorship;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.listeners.GetSponsorshipCampaignServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetSponsorshipCampaignService extends CWalletService<GetSponsorshipCampaignServiceListener> {

    public GetSponsorshipCampaignService(Context context, GetSponsorshipCampaignServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {
        try {
            callService("sponsorship/campaign", HTTPCaller.HTTPMethod.GET);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
            exceptions.add(new CWalletException(e));

            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object object) {
        JSONObject jsonObject = (JSONObject) object;

        // An empty JSON object such as {} means no campaign is running, so it is reported as null
        // rather than as an empty model.
        if (jsonObject.length() == 0) {
            mListener.response(null);
        } else {
            SponsorshipCampaign sponsorshipCampaign = new SponsorshipCampaign(jsonObject);

            mListener.response(sponsorshipCampaign);
        }


    }

}
