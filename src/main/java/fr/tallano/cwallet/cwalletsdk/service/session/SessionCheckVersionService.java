/*
 * Queries the alerts endpoint for this device, using the device id from AuthenticationManager as
 * the last path segment, and hands the reply to the listener as a NewVersionMessage. Unlike the
 * retailer services, run has no try/catch, so exceptions from the lookup or from callService
 * propagate to its caller.
 */
package fr.tallano.cwallet.cwalletsdk.service.session;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.NewVersionMessage;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.session.listeners.SessionCheckVersionServiceListener;

import org.json.JSONObject;

public class SessionCheckVersionService extends CWalletService<SessionCheckVersionServiceListener> {

    public SessionCheckVersionService(Context context, SessionCheckVersionServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {
        callService(
                "alerts/" + AuthenticationManager.with(getContext()).getDeviceId(),
                HTTPCaller.HTTPMethod.GET
        );
    }

    @Override
    public void requestSucceed(Object response) {
        // The response must be a JSON object, or the cast throws.
        mListener.response(new NewVersionMessage((JSONObject) response));
    }
}
