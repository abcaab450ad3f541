/*
 * Fetches the project list of one campaign and forwards it to the caller's listener. run performs
 * the base-class run, then starts the service with this object as its callback. Unlike the
 * single-project fetch, the list is passed straight on without being saved locally.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseProjectsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseProjects;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.GetCaptainCauseProjectsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseProjectsServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseProjectsLogic extends CwalletLogic implements GetCaptainCauseProjectsServiceListener {
    private final GetCaptainCauseProjectsListener mListener;
    private final String mCampaignId;

    public GetCaptainCauseProjectsLogic(Context context, String campaignId, GetCaptainCauseProjectsListener listener) {
        super(context);
        this.mCampaignId = campaignId;
        this.mListener = listener;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }
        GetCaptainCauseProjectsService getProjectsService = new GetCaptainCauseProjectsService(this.mContext, this.mCampaignId, this);
        getProjectsService.run();
    }

    @Override
    public void response(CaptainCauseProjects projects) {
        // No try block surrounds this call, so an exception thrown by the listener propagates back
        // to whoever invoked response.
        this.mListener.onGetProjectsSucceed(projects);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // With no listener set, a service failure is dropped without any report.
        if (this.mListener != null) {
            // The first error is wrapped in a new CWalletException built from it, not forwarded as
            // the same object.
            this.mListener.onGetProjectsFailed(new CWalletException(errors.get(0)));
        }
    }
}
