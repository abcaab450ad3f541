/*
 * Reports a banner click by sending a GET to the banner's own media click URL rather than to a
 * named endpoint.
 */
package fr.tallano.cwallet.cwalletsdk.service.interstitials;

import android.content.Context;
import android.os.AsyncTask;

import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Banner;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.interstitials.listeners.SendOnClickBannerServiceListener;

public class SendOnClickBannerService extends CWalletService<SendOnClickBannerServiceListener> {

    private Banner mBanner;

    public SendOnClickBannerService(Context context, Banner banner, SendOnClickBannerServiceListener listener) {
        super(context, listener);
        mBanner=banner;
    }

    @Override
    public void run() {
        // The service itself is the HTTPCaller callback; the thread-pool executor lets this
        // request run alongside other AsyncTasks instead of queuing behind them.
        HTTPCaller callOnclick = new HTTPCaller(mBanner.getMediaClickUrl(),HTTPCaller.HTTPMethod.GET,this);
        callOnclick.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * The reply is discarded, and the listener's response is not called on success.
     */
    @Override
    public void requestSucceed(Object response) {

    }
}
