/*
 * Fetches the sponsorship campaign from a service, stores each fetched copy, and hands it to the
 * listener. Every failure path goes through checkCacheWhenFail: a thrown service run, a failed
 * save or callback, or an error the service reports. So a caller may get a success carrying stored
 * data instead of the error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.sponsorship.listener.GetSponsorshipCampaignListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.SponsorshipCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.GetSponsorshipCampaignService;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.StorageSponsorshipCampaignService;
import fr.tallano.couponnetwork.cwallet.sdk.service.sponsorship.listeners.GetSponsorshipCampaignServiceListener;

import java.util.ArrayList;

/**
 * GetSponsorshipCampaignLogic
 */
public class GetSponsorshipCampaignLogic extends CwalletLogic implements GetSponsorshipCampaignServiceListener {
    private GetSponsorshipCampaignListener mListener;

    /**
     * Constructor
     * 
     * @param context
     * @param listener
     */
    public GetSponsorshipCampaignLogic(Context context, GetSponsorshipCampaignListener listener) {
        super(context);

        mListener = listener;
    }

    @Override
    public void run() {

        try {
            // Unlike the other logic classes here, run does not call the base run first.
            // Exceptions escaping the service start are routed to the cache fallback.
            new GetSponsorshipCampaignService(mContext, this).run();
        } catch (Exception e) {
            checkCacheWhenFail(new CWalletException(e));
        }
    }

    @Override
    public void response(SponsorshipCampaign sponsorshipCampaign) {
        try {
            // Saving comes before notifying, so a save failure skips the success call and goes to
            // the fallback. That fallback may then return a previously stored campaign.
            StorageSponsorshipCampaignService.save(mContext, sponsorshipCampaign);
            mListener.onGetSponsorshipCampaignSucceed(sponsorshipCampaign);
        } catch (Exception e) {

            e.printStackTrace();
            // Because the save and the callback share one try, an exception from the success
            // callback also reaches the fallback, which can call the listener a second time.
            checkCacheWhenFail(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> messages) {
        // Only the first reported error is kept, and it is passed on only if no stored campaign
        // exists.
        checkCacheWhenFail(messages.get(0));
    }

    // Falls back to the stored campaign if there is one, otherwise reports the error.
    private void checkCacheWhenFail(CWalletException e) {
        SponsorshipCampaign sponsorshipCampaign =   StorageSponsorshipCampaignService.load(mContext);
        if ( sponsorshipCampaign != null)
            mListener.onGetSponsorshipCampaignSucceed(sponsorshipCampaign);
        else
            mListener.onGetSponsorshipCampaignFailed(e);
    }
}
