/*
 * Registers this device with the backend, or updates its existing registration. run builds a body
 * with the app version, an optional user agent, a fixed platform value, the push token and, when
 * authenticated, the member id. With no stored device id it POSTs to "devices"; otherwise it PUTs
 * to "devices/<id>". requestSucceed stores the id from the reply, so later calls take the update
 * path.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.account;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.account.listeners.SendTokenIdAccountServiceListener;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;

import org.json.JSONObject;

public class SendTokenIdAccountService extends CWalletService<SendTokenIdAccountServiceListener> {

    private String mToken;
    private String mUserAgent;


    public SendTokenIdAccountService(Context context, String token, String userAgent, SendTokenIdAccountServiceListener l) {
        super(context, l);

        mToken = token;
        mUserAgent = userAgent;
    }

    @Override
    public void run() {

        try {
            JSONObject json = new JSONObject();

            // The version name is read from this app's own package info through PackageManager.
            String version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            json.put("version", version);

            if (mUserAgent != null && !mUserAgent.isEmpty()) {
                json.put("user_agent", mUserAgent);
            }

            json.put("platform", 2);

            // A non-empty token is sent under both "token" and "fcm_token". mToken must not be
            // null, because calling isEmpty on null throws and the catch below drops the whole
            // call.
            if (!mToken.isEmpty()) {
                json.put("token", mToken);
            }

            if (!mToken.isEmpty()) {
                json.put("fcm_token", mToken);
            }

            // member_id is added only while the user is authenticated, so anonymous devices
            // register without one.
            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                json.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }

            String id = AuthenticationManager.with(getContext()).getDeviceId();

            // Register a new device, or update the already registered one
            if (id.isEmpty()) {
                callService("devices", HTTPCaller.HTTPMethod.POST, json);

            } else {
                callService("devices/" + id, HTTPCaller.HTTPMethod.PUT, json);
            }

        } catch (Exception e) {
            // errors are silently ignored
        }

    }


    @Override
    public void requestSucceed(final Object result) {

        // A reply without "id" stores an empty string, which makes the next call register the
        // device again with POST.
        AuthenticationManager.with(getContext()).persistDeviceId(((JSONObject) result).optString("id",""));
        mListener.response();
    }


}
