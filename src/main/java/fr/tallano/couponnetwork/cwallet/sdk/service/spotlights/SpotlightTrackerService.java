/*
 * Reports which spotlights the user viewed and which ones they clicked by POSTing both id lists to
 * spotlights/tracking. In run, the lists given at construction become the view and click JSON
 * arrays. The reply body is ignored: on success the listener gets a no-argument response, and on
 * an exception it gets onServiceFailed with one wrapped exception.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.spotlights;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.spotlights.listeners.SpotlightTrackerServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpotlightTrackerService extends CWalletService<SpotlightTrackerServiceListener> {

	private List<String> mSpotlightsViewed;
	private List<String> mSpotlightsClicked;

	/**
	 * Track spotlights viewed and cliked.
	 * @param context the current context
	 * @param listener the service listener
	 * @param spotlightsViewed spotlight ids viewed
	 * @param spotlightsClicked spotlight ids clicked
	 */
	public SpotlightTrackerService(Context context, SpotlightTrackerServiceListener listener, List<String> spotlightsViewed, List<String> spotlightsClicked) {
		super(context, listener);
		mSpotlightsViewed = spotlightsViewed;
		mSpotlightsClicked = spotlightsClicked;
	}

	public void run() {
		try {
			JSONObject params = new JSONObject();
			// The lists are stored by reference and read only when run executes, so changes the
			// caller makes to them before then are included in what is sent.
			params.put("view", new JSONArray(mSpotlightsViewed));
			params.put("click", new JSONArray(mSpotlightsClicked));

			callService("spotlights/tracking", HTTPCaller.HTTPMethod.POST, params);
		} catch (Exception e) {
			ArrayList<CWalletException> exceptions = new ArrayList<CWalletException>();
			exceptions.add(new CWalletException(e));
			mListener.onServiceFailed(exceptions);
		}
	}

	@Override
	public void requestSucceed(Object response) {
		mListener.response();
	}
}
