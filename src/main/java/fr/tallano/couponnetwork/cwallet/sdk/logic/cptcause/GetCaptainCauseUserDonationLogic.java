/*
 * Fetches the user donation of one campaign and passes it to the caller's listener. run performs
 * the base-class run, then starts the service with this object as its callback, so the result
 * arrives through response or onServiceFailed. Nothing is stored locally on this path, so the
 * listener only ever receives what the service returned.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.cptcause.listeners.GetCaptainCauseUserDonationListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.CaptainCauseUserDonation;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.GetCaptainCauseUserDonationService;
import fr.tallano.couponnetwork.cwallet.sdk.service.cptcause.listeners.GetCaptainCauseUserDonationServiceListener;

import java.util.ArrayList;

public class GetCaptainCauseUserDonationLogic  extends CwalletLogic implements GetCaptainCauseUserDonationServiceListener {
    private final GetCaptainCauseUserDonationListener mListener;
    private final String mCampaignId;

    public GetCaptainCauseUserDonationLogic(Context context, String campaignId, GetCaptainCauseUserDonationListener listener) {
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
        GetCaptainCauseUserDonationService getUserDonationService = new GetCaptainCauseUserDonationService(this.mContext, this.mCampaignId, this);
        getUserDonationService.run();
    }

    @Override
    public void response(CaptainCauseUserDonation userDonation) {
        // The try block covers only the listener call: if onGetUserDonationSucceed throws, the
        // same listener is then sent onGetUserDonationFailed with that exception wrapped.
        try {
            this.mListener.onGetUserDonationSucceed(userDonation);
        } catch(Exception e ){
            e.printStackTrace();
            this.mListener.onGetUserDonationFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        // The first error from the service is forwarded as is, without wrapping.
        this.mListener.onGetUserDonationFailed(errors.get(0));
    }
}
