/*
 * Reports a banner click by sending a GET to the banner's media click URL; the reply is not used.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.interstitials;

import android.content.Context;
import android.os.AsyncTask;

import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Banner;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.interstitials.listeners.SendOnClickBannerServiceListener;

public class SendOnClickBannerService extends CWalletService<SendOnClickBannerServiceListener> {
	private Banner mBanner;

	public SendOnClickBannerService(Context context, Banner banner, SendOnClickBannerServiceListener listener) {
		super(context, listener);
		mBanner = banner;
	}

	@Override
	public void run() {
		// This bypasses callService and hands the raw click URL to HTTPCaller, run on the
		// thread-pool executor so it does not wait behind tasks on the serial default executor.
		new HTTPCaller(mBanner.getMediaClickUrl(), HTTPCaller.HTTPMethod.GET, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The reply is discarded, and the listener's response method is not called from here.
	 */
	@Override
	public void requestSucceed(Object result) {

	}
}
