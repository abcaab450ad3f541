/*
 * Builds a JSON device record and sends it to the devices endpoint, updating the stored device if
 * one is known or creating a new one otherwise. The record holds the app version, an optional user
 * agent, the token and, when a user is signed in, the customer id. On success, the id returned by
 * the server is saved so that later runs update the same device.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;
import android.content.pm.PackageInfo;

import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.SendTokenIdAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import org.json.JSONObject;

public class SendTokenIdAccountService extends CWalletService<SendTokenIdAccountServiceListener> {

    private String mToken;
    private String mUserAgent;

    public SendTokenIdAccountService(Context context, String token, String userAgent, SendTokenIdAccountServiceListener listener) {
        super(context, listener);
        this.mToken = token;
        this.mUserAgent = userAgent;
    }

    @Override
    public void run() {

        // Any exception thrown while building or sending is caught, and run returns without
        // calling the listener.
        try {
            JSONObject body = new JSONObject();

            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            body.put("version",info.versionName);
            if (this.mUserAgent != null && !this.mUserAgent.isEmpty()) {
                body.put("user_agent", this.mUserAgent);
            }

            body.put("platform", 2);
            // An empty token adds neither key; a non-empty one is sent under both "token" and
            // "fcm_token".
            if (!mToken.isEmpty()) body.put("token", mToken);
            if (!mToken.isEmpty()) body.put("fcm_token", mToken);

            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                body.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }

            // With a stored id the request is a PUT to "devices/<id>"; with an empty id it is a
            // POST to "devices".
            String deviceId = AuthenticationManager.with(getContext()).getDeviceId();
            if (!deviceId.isEmpty()) {
                this.callService("devices/" + deviceId, HTTPCaller.HTTPMethod.PUT, body);
            } else {
                this.callService("devices", HTTPCaller.HTTPMethod.POST, body);
            }

        }
        catch (Exception e) {}
    }

    @Override
    public void requestSucceed(Object response) {
        JSONObject json = (JSONObject) response;

        // A response without "id" stores an empty string, so the next run sends a POST again.
        String deviceId = json.optString("id", "");
        AuthenticationManager.with(getContext()).persistDeviceId(deviceId);

        mListener.response();
    }
}
