/*
 * Fetches one project, named by both a campaign id and a project id, and hands it to the caller's
 * listener. run performs the base-class run and starts the service only if that returns normally,
 * passing this object as the callback. A received project is written to local project storage
 * before onGetProjectSucceed is called, so a save error reaches the listener through
 * onGetProjectFailed instead.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseProjectListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProject;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.GetCaptainCauseProjectService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.StorageCaptainCauseProjectDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseProjectServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseProjectLogic extends CwalletLogic implements GetCaptainCauseProjectServiceListener {
    private final GetCaptainCauseProjectListener mListener;
    private final String mCampaignId;
    private final String mProjectId;

    public GetCaptainCauseProjectLogic(Context context, String campaignId, String projectId, GetCaptainCauseProjectListener listener) {
        super(context);
        this.mCampaignId = campaignId;
        this.mProjectId = projectId;
        this.mListener = listener;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }
        // Both ids go to the service, and this object receives its answer through response or
        // onServiceFailed.
        GetCaptainCauseProjectService getProjectService = new GetCaptainCauseProjectService(this.mContext, this.mCampaignId, this.mProjectId, this);
        getProjectService.run();
    }

    @Override
    public void response(CaptainCauseProject project) {
        try {
            // If saving throws, the success call is skipped and the listener gets the wrapped
            // exception. An exception from onGetProjectSucceed itself also ends up as a failure
            // call.
            StorageCaptainCauseProjectDetailsService.saveProjectDetails(this.mContext, project);
            this.mListener.onGetProjectSucceed(project);
        } catch(Exception e ){
            e.printStackTrace();
            this.mListener.onGetProjectFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // The first service error is passed on unwrapped; the rest of the list is ignored.
        this.mListener.onGetProjectFailed(errors.get(0));
    }
}
