package fr.tallano.couponnetwork.cwallet.sdk.service.videos;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Video;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.videos.listeners.FindVideoByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * Service dedicated finding Video by Id.
 *
 */
public class FindVideoByIdService extends CWalletService<FindVideoByIdServiceListener> {

	/**
	 * Only the video id shapes the request; it is placed into the URL path.
	 */
	private String mVideoId;
	private String mOfferId;

	/**
	 * Gets the {@link Video} that match the video id.
	 * @param context the current context
	 * @param videoId video id
	 * @param offerId offer id
	 * @param listener the service listener
	 */
	public FindVideoByIdService(Context context, String videoId, String offerId, FindVideoByIdServiceListener listener) {
		super(context, listener);

		mVideoId = videoId;
		mOfferId = offerId;
	}

	@Override
	public void run() {
		try {
			// The id is concatenated into the path as given, so it must already be valid as a path
			// segment.
			callService("videos/" + mVideoId, HTTPCaller.HTTPMethod.GET);

		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		// The whole payload is cast to JSONObject and turned into one Video. A non-object payload
		// throws here rather than reaching onServiceFailed.
		mListener.response(new Video((JSONObject) response));
	}
}
