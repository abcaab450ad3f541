/*
 * Reports a click on a Banner by running SendOnClickBannerService with this object as its
 * listener. It takes no caller listener: a response is only written to the log and a service
 * failure is ignored, so callers get no outcome.
 */
package fr.tallano.cwallet.cwalletsdk.logic.interstitials;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.model.Banner;
import fr.tallano.cwallet.cwalletsdk.service.interstitials.SendOnClickBannerService;
import fr.tallano.cwallet.cwalletsdk.service.interstitials.listeners.SendOnClickBannerServiceListener;

import java.util.ArrayList;

public class SendOnClickBannerLogic extends CwalletLogic implements SendOnClickBannerServiceListener {

    private Banner mBanner;

    /**
     * Class used to send a click on a banner
     */
    public SendOnClickBannerLogic(Context context, Banner banner) {
        super(context);
        mBanner = banner;
    }

    @Override
    public void run() {
        try {
            // When the base run throws, no click is sent.
            super.run();
        } catch (Exception e) {
            return;
        }

        SendOnClickBannerService service = new SendOnClickBannerService(mContext, mBanner, this);
        service.run();
    }

    @Override
    public void response(Object result) {
        Log.d("CwalletSDK", "SendOnClickBanner===========" + result.toString());

    }

    /**
     * Errors end here; nothing is logged or forwarded.
     */
    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
    }
}
