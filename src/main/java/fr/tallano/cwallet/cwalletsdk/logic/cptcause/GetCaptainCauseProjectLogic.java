/*
 * Fetches one Captain Cause project identified by a campaign id and a project id, stores its
 * details locally, then passes it to a listener. run() invokes the base CwalletLogic run and, only
 * if that returns normally, starts a GetCaptainCauseProjectService that calls back into response()
 * or onServiceFailed().
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners.GetCaptainCauseProjectListener;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProject;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.GetCaptainCauseProjectService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.StorageCaptainCauseProjectDetailsService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseProjectServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseProjectLogic extends CwalletLogic implements GetCaptainCauseProjectServiceListener {

    private final String                        mCampaignId;
    private final String                        mProjectId;
    private final GetCaptainCauseProjectListener            mListener;

    public GetCaptainCauseProjectLogic(Context context, String campaignId, String projectId, GetCaptainCauseProjectListener listener) {
        super(context);
        mCampaignId = campaignId;
        mProjectId  = projectId;
        mListener   = listener;
    }

    @Override
    public void run()
    {
        // If the base run throws, break leaves this block, so the service is never started for
        // that call.
        check:
        {
            try {
                super.run();
            } catch (Exception e) {
                break check;
            }

            new GetCaptainCauseProjectService(mContext, mCampaignId, mProjectId, this).run();
        }
    }

    @Override
    public void response(CaptainCauseProject captainCauseProject) {
        try {

            // Saving comes first. An exception from saving or from the success callback is printed
            // and turned into onGetProjectFailed, so a listener whose own success callback throws
            // sees success and then failure.
            StorageCaptainCauseProjectDetailsService.saveProjectDetails(mContext, captainCauseProject);
            mListener.onGetProjectSucceed(captainCauseProject);

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGetProjectFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> aryExceptions) {

        // Only the first exception in the service's list is forwarded.
        mListener.onGetProjectFailed(aryExceptions.get(0));
    }
}
