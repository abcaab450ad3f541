/*
 * Registers or updates the app's device record on the server. run builds a JSON body from the
 * installed app version, an optional user agent, a fixed platform value and, when a session
 * exists, the customer id, then sends it to the devices endpoint. requestSucceed stores the id
 * from the response through AuthenticationManager. That stored id decides, on the next run,
 * whether a new record is created or the existing one is changed.
 */
package fr.tallano.cwallet.cwalletsdk.service.account;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.account.listeners.SendTokenIdAccountServiceListener;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import org.json.JSONObject;

public class RefreshDeviceService extends CWalletService<SendTokenIdAccountServiceListener> {

    //------------------------------------------------------------------------------------------------------------------
    //region + Attributes
    //------------------------------------------------------------------------------------------------------------------

    /**
     * The user agent to send
     */
    private String mUserAgent;

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + Constructor
    //------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor
     *
     * @param context the context
     * @param userAgent the user agent
     * @param listener the listener
     */
    public RefreshDeviceService(Context context, String userAgent, SendTokenIdAccountServiceListener listener) {
        super(context, listener);

        // May be null or empty; in that case run leaves user_agent out of the body instead of
        // sending a blank value.
        mUserAgent = userAgent;
    }

    //endregion

    //------------------------------------------------------------------------------------------------------------------
    //region + CWalletService & Runnable
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject();
            data.put("version", getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName);
            if (mUserAgent != null && !mUserAgent.isEmpty()) {
                data.put("user_agent",mUserAgent);
            }
            // Sent as the constant 2 on every call, whatever the other fields hold.
            data.put("platform", 2);

            if (AuthenticationManager.with(getContext()).isAuthenticated()) {
                data.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            }

            // Register a new device when none is known yet, otherwise update the existing one
            String deviceId = AuthenticationManager.with(getContext()).getDeviceId();
            if (deviceId.isEmpty()) {
                callService("devices", HTTPCaller.HTTPMethod.POST, data);
            } else {
                // For a stored id such as abc the path becomes devices/abc, and the same body is
                // sent with PUT.
                callService("devices/" + deviceId, HTTPCaller.HTTPMethod.PUT, data);
            }

        } catch (Exception e) {}
    }

    @Override
    public void requestSucceed(final Object response) {
        // optString returns an empty string when the response has no id field, and an empty stored
        // id sends the next refresh down the POST branch. The cast expects the response to be a
        // JSONObject.
        AuthenticationManager.with(getContext()).persistDeviceId(((JSONObject)response).optString("id", ""));

        mListener.response();
    }

    //endregion

}
