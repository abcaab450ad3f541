/*
 * Fetches one Captain Cause campaign by id, saves it locally, then hands it to a listener. run()
 * calls the base CwalletLogic run. A throw there is reported as a failure and the fetch is
 * skipped; otherwise a GetCaptainCauseCampaignService is started with this object as its callback.
 * The service answers through response(), which stores and delivers the campaign, or through
 * onServiceFailed(), which forwards a failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners.GetCaptainCauseCampaignListener;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseCampaign;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.GetCaptainCauseCampaignService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.StorageCaptainCauseCampaignService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseCampaignServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseCampaignLogic extends CwalletLogic implements GetCaptainCauseCampaignServiceListener {

    private final String mCampaignId;
    private final GetCaptainCauseCampaignListener mListener;

    public GetCaptainCauseCampaignLogic(Context context, String campaignId, GetCaptainCauseCampaignListener listener) {
        super(context);
        mCampaignId     = campaignId;
        mListener       = listener;
    }

    @Override
    public void run()
    {
        // Breaking out of this labeled block is what skips the service start after the base run
        // throws.
        check:
        {
            try {
                super.run();
            } catch (Exception e) {
                // A failed base check is reported to the listener and skips the service call.
                mListener.onGetCampaignFailed(new CWalletException(e));
                break check;
            }

            new GetCaptainCauseCampaignService(mContext, mCampaignId, this).run();
        }
    }

    @Override
    public void response(CaptainCauseCampaign captainCauseCampaign) {
        try {

            // The campaign is saved before the listener is told, so a listener reading stored
            // campaign details already sees it. If saving throws, the listener gets a failure
            // instead of success. If the success callback throws, it gets a failure after the
            // success.
            StorageCaptainCauseCampaignService.saveCampaignDetails(mContext, captainCauseCampaign);
            mListener.onGetCampaignSucceed(captainCauseCampaign);

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGetCampaignFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> aryExceptions) {

        // Only the first exception in the service's list reaches the listener.
        mListener.onGetCampaignFailed(aryExceptions.get(0));
    }
}
