package fr.tallano.couponnetwork.cwallet.sdk.service.videos;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.videos.listeners.ValidateVideoServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * Service dedicated validating the video.
 *
 */
public class ValidateVideoService extends CWalletService<ValidateVideoServiceListener> {

	/**
	 * All three ids are captured at construction and sent on each run.
	 */
	private String mVideoId;
	private String mOfferId;
	private String mRetailerId;

	/**
	 * Requests the bonus for a viewed video.
	 * @param context the current context
	 * @param videoId video id
	 * @param offerId offer id
	 * @param retailerId retailer id
	 * @param listener the service listener
	 */
	public ValidateVideoService(Context context, String videoId, String offerId, String retailerId, ValidateVideoServiceListener listener) {
		super(context, listener);

		mVideoId = videoId;
		mOfferId = offerId;
		mRetailerId = retailerId;
	}

	@Override
	public void run() {
		try {
			JSONObject params = new JSONObject();

			// If the consumer is well authenticated, it's send along with the request
			if (AuthenticationManager.with(getContext()).isAuthenticated()) {
				// putOpt skips a null customer id, so an authenticated user without an id still
				// gets a request without member_id.
				params.putOpt("member_id", AuthenticationManager.with(getContext()).getCustomerId());
			}

			// Unlike member_id, these go through put, so a null retailer or offer id removes its
			// key instead of failing.
			params.put("retailer_id", mRetailerId);
			params.put("offer_id", mOfferId);

			// The video id goes into the path, while the offer and retailer ids travel as
			// parameters.
			callService("videos/" + mVideoId + "/bonus", HTTPCaller.HTTPMethod.POST, params);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	/**
	 * Any response body is discarded; the listener learns only that the bonus request succeeded.
	 */
	public void requestSucceed(Object response) {
		mListener.response();
	}
}
