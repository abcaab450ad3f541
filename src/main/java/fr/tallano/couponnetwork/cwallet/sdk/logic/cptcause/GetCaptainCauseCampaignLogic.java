/*
 * Fetches one campaign by id and reports the result to the caller's listener. run first performs
 * the base-class run, then starts the service for mCampaignId with this object as its callback.
 * The service answers through response or onServiceFailed. A received campaign is saved to local
 * storage before the listener hears of success, so a storage error is reported as a failure
 * instead.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseCampaignListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseCampaign;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.GetCaptainCauseCampaignService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.StorageCaptainCauseCampaignService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseCampaignServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseCampaignLogic extends CwalletLogic implements GetCaptainCauseCampaignServiceListener {
    private final GetCaptainCauseCampaignListener mListener;
    private final String mCampaignId;

    public GetCaptainCauseCampaignLogic(Context context, String campaignId, GetCaptainCauseCampaignListener listener) {
        super(context);
        this.mCampaignId = campaignId;
        this.mListener = listener;
    }

    @Override
    public void run() {
        try {
            // If the base run throws, the listener is told that the campaign could not be fetched.
            super.run();
        } catch (Exception e) {
            this.mListener.onGetCampaignFailed(new CWalletException(e));
            return;
        }
        // The service gets this object as its listener, so its outcome comes back through response
        // or onServiceFailed below.
        GetCaptainCauseCampaignService getCampaignService = new GetCaptainCauseCampaignService(this.mContext, mCampaignId, this);
        getCampaignService.run();
    }

    @Override
    public void response(CaptainCauseCampaign campaign) {
        try {
            // Saving comes before the success call: if it throws, the listener gets
            // onGetCampaignFailed and never sees the campaign. An exception thrown by
            // onGetCampaignSucceed is caught here too and turned into a failure call.
            StorageCaptainCauseCampaignService.saveCampaignDetails(this.mContext, campaign);
            this.mListener.onGetCampaignSucceed(campaign);
        } catch(Exception e ){
            e.printStackTrace();
            this.mListener.onGetCampaignFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // Only the first error of the list is forwarded, as is; any later ones are dropped.
        this.mListener.onGetCampaignFailed(errors.get(0));
    }
}
