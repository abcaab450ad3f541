/*
 * Fetches the sponsorship campaign, stores it, and falls back to the stored copy when anything
 * goes wrong. `run` starts `GetSponsorshipCampaignService` directly, without calling the base
 * `run`. On `response`, the campaign is saved through `StorageSponsorshipCampaignService` before
 * the listener is told. Every failure path goes through `checkCacheWhenFail`: a service exception,
 * a failed save or listener call, or a reported service failure. That method turns a cached
 * campaign into a success and otherwise reports the error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.sponsorship;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.sponsorship.listener.GetSponsorshipCampaignListener;
import fr.tallano.cwallet.cwalletsdk.model.SponsorshipCampaign;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.GetSponsorshipCampaignService;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.StorageSponsorshipCampaignService;
import fr.tallano.cwallet.cwalletsdk.service.sponsorship.listeners.GetSponsorshipCampaignServiceListener;

import java.util.ArrayList;

public class GetSponsorshipCampaignLogic extends CwalletLogic implements GetSponsorshipCampaignServiceListener {

    private GetSponsorshipCampaignListener mListener;

    public GetSponsorshipCampaignLogic(Context context, GetSponsorshipCampaignListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public void run() {
        try {
            GetSponsorshipCampaignService getSponsorshipCampaignsService = new GetSponsorshipCampaignService(mContext, this);
            getSponsorshipCampaignsService.run();
        } catch (Exception e) {
            // Exceptions from creating or running the service are wrapped and routed to the cache
            // fallback instead of being thrown.
            checkCacheWhenFail(new CWalletException(e));
        }
    }

    @Override
    public void response(final SponsorshipCampaign campaign) {
        try {
            // The save happens before notifying, so the cache holds this campaign by the time the
            // listener sees it.
            StorageSponsorshipCampaignService.save(mContext, campaign);
            mListener.onGetSponsorshipCampaignSucceed(campaign);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when the save or the listener throws. If the listener threw,
            // `checkCacheWhenFail` may call it again, now with the campaign just saved.
            checkCacheWhenFail(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        checkCacheWhenFail(exceptions.get(0));
    }

    /**
     * A cached campaign wins over the error: the exception is dropped and the caller sees a
     * success. The exception is reported only when `load` returns null.
     */
    private void checkCacheWhenFail(CWalletException e) {
        SponsorshipCampaign campaign = StorageSponsorshipCampaignService.load(mContext);
        if (campaign != null ) {
            mListener.onGetSponsorshipCampaignSucceed(campaign);
        } else {
            mListener.onGetSponsorshipCampaignFailed(e);
        }
    }
}
