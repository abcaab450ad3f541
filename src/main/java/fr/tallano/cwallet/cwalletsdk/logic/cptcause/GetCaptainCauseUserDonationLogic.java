/*
 * Fetches a Captain Cause user donation for one campaign id and passes it to a listener without
 * storing it. run() starts GetCaptainCauseUserDonationService only after the base CwalletLogic run
 * returns normally. The service answers via response() or onServiceFailed(), each ending in a
 * listener callback.
 */
package fr.tallano.cwallet.cwalletsdk.logic.cptcause;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.cptcause.listeners.GetCaptainCauseUserDonationListener;
import fr.tallano.cwallet.cwalletsdk.model.CaptainCauseUserDonation;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.GetCaptainCauseUserDonationService;
import fr.tallano.cwallet.cwalletsdk.service.cptcause.listeners.GetCaptainCauseUserDonationServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseUserDonationLogic extends CwalletLogic implements GetCaptainCauseUserDonationServiceListener {

    private final String mCampaignId;
    private final GetCaptainCauseUserDonationListener mListener;

    public GetCaptainCauseUserDonationLogic(Context context, String campaignId, GetCaptainCauseUserDonationListener listener) {
        super(context);
        mCampaignId = campaignId;
        mListener   = listener;
    }

    @Override
    public void run()
    {
        // A throw from the base run leaves this labeled block through break, so the service is not
        // started.
        check:
        {
            try {
                super.run();
            } catch (Exception e) {
                break check;
            }

            new GetCaptainCauseUserDonationService(mContext, mCampaignId, this).run();
        }
    }

    @Override
    public void response(CaptainCauseUserDonation captainCauseUserDonation) {
        try {

            // If the success callback throws, the exception is printed and reported back through
            // onGetUserDonationFailed on the same listener.
            mListener.onGetUserDonationSucceed(captainCauseUserDonation);

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGetUserDonationFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> aryExceptions) {

        // Only the first exception in the service's list reaches the listener.
        mListener.onGetUserDonationFailed(aryExceptions.get(0));
    }
}
