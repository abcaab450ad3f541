/*
 * Asks the backend for alerts tied to this device with a GET on alerts/{deviceId}. The JSON object
 * reply is then wrapped in a NewVersionMessage and passed to the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.session;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.NewVersionMessage;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.session.listeners.SessionCheckVersionServiceListener;

import org.json.JSONObject;

public class SessionCheckVersionService extends CWalletService<SessionCheckVersionServiceListener> {

	public SessionCheckVersionService(Context context, SessionCheckVersionServiceListener listener) {
		super(context, listener);
	}

	@Override
	public void run() {
		String path = "alerts/" + AuthenticationManager.with(getContext()).getDeviceId();
		callService(path, HTTPCaller.HTTPMethod.GET);
	}

	@Override
	public void requestSucceed(Object data) {
		// The reply must be a JSON object; an array or any other payload fails the cast before the
		// listener is called.
		mListener.response(new NewVersionMessage((JSONObject) data));
	}
}
