/*
 * Fetches the list of Captain Cause projects for one campaign id and relays it to a listener, with
 * no local storage step. run() starts GetCaptainCauseProjectsService only after the base
 * CwalletLogic run returns without throwing. The service replies through response() or
 * onServiceFailed().
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners.GetCaptainCauseProjectsListener;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseProjects;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.GetCaptainCauseProjectsService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseProjectsServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseProjectsLogic extends CwalletLogic implements GetCaptainCauseProjectsServiceListener {

    private final String  mCampaignId;
    private final GetCaptainCauseProjectsListener mListener;

    public GetCaptainCauseProjectsLogic(Context context, String campaignId, GetCaptainCauseProjectsListener listener) {
        super(context);
        mCampaignId = campaignId;
        mListener = listener;
    }

    @Override
    public void run()
    {
        // A throw from the base run exits this labeled block through break, skipping the service
        // start.
        check:
        {
            try {
                super.run();
            } catch (Exception e) {
                break check;
            }

            new GetCaptainCauseProjectsService(mContext, mCampaignId, this).run();
        }
    }

    @Override
    public void response(CaptainCauseProjects captainCauseProjects) {

        // The result passes straight through with no try/catch, so an exception from the
        // listener's callback propagates to the service that called response().
        mListener.onGetProjectsSucceed(captainCauseProjects);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> aryExceptions) {

        // A null listener makes the failure go undelivered. Otherwise the first service exception
        // is wrapped in a new CWalletException before delivery.
        if (mListener!=null) {
            mListener.onGetProjectsFailed(new CWalletException(aryExceptions.get(0)));
        }
    }
}
