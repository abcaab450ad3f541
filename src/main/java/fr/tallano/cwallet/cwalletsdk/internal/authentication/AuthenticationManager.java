/*
 * Keeps the SDK's session state in one shared instance: access and refresh tokens, the customer id
 * and a device id. Each value is mirrored in a private SharedPreferences file under keys read from
 * string resources. with() must have been given a non-null context before any method that touches
 * preferences is called. Tokens are held in memory and pushed to CWalletService, while the
 * customer and device ids are reread from preferences on each get. The time of the last token save
 * drives accessTokenNeedsRefresh.
 */
package fr.tallano.cwallet.cwalletsdk.internal.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletEnvironment;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.R;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

/**
 * This class is responsible to store/ get authentication information.
 *
 */


public class AuthenticationManager {


    private static AuthenticationManager instance = new AuthenticationManager();

    /**
     * Token lifetimes in seconds, compared against epoch seconds: 1800 s (30 minutes) outside UAT
     * and 900 s (15 minutes) in UAT.
     */
    private static final long MAX_TOKEN_REFRESH_TIME_INTERVAL_PROD = 1800L;
    private static final long MAX_TOKEN_REFRESH_TIME_INTERVAL_UAT = 900L;

    private String mRefreshToken;
    private String mAccessToken;
    /**
     * Epoch seconds of the last token save; zero means no refresh has been recorded.
     */
    private long mLastTokenRefreshTime;

    private String mDeviceId;

    private int mCustomerId = -1;

    private Context mContext;

    private AuthenticationManager(){

    }

    /**
     * get an instance of this class
     * @return an instance
     */
    public static AuthenticationManager with(Context context){
        if(context != null){
            // Only the application context is stored; a null context leaves the previously stored
            // one in place.
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    public void initialize() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        CWalletService.setAccessToken(preferences.getString(mContext.getString(R.string.access_token), null));
        mAccessToken = preferences.getString(mContext.getString(R.string.access_token), null);
        mRefreshToken = preferences.getString(mContext.getString(R.string.refresh_token), null);
        // Starting from zero makes accessTokenNeedsRefresh return true on the first check after
        // startup.
        mLastTokenRefreshTime = 0;
    }

    /**
     * Get a refresh and an access token provided by the cwallet network service.
     *
     * @param refreshToken The refresh token.
     * @param accessToken  The access token.
     */
    public void persistAuthenticationToken(String accessToken, String refreshToken) {
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mLastTokenRefreshTime = System.currentTimeMillis() / 1000;

        CWalletService.setAccessToken(mAccessToken);
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Storing null through putString removes the key, so later reads fall back to their
        // defaults.
        editor.putString(mContext.getString(R.string.access_token), accessToken);
        editor.putString(mContext.getString(R.string.refresh_token), refreshToken);
        editor.apply();
    }

    /**
     * Get a customer identifier provided by the cwallet network service.
     *
     * @param customerId The identifier
     */
    public void persistCustomerId(int customerId) {
        mCustomerId = customerId;
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(mContext.getString(R.string.customer_id), customerId);
        editor.apply();
    }

    /**
     * Get the current customer identifier.
     *
     * @return -1 if an error occur otherwise a customer identifier
     */
    public int getCustomerId() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        // Returns -1 when no id has been stored; each call overwrites the cached field.
        mCustomerId = preferences.getInt(mContext.getString(R.string.customer_id), -1);
        return mCustomerId;
    }

    /**
     * return info about authentication
     *
     * @return true if authentication exists, else returns false
     */
    public boolean isAuthenticated() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        // Either token is enough: an empty access token with a stored refresh token still counts,
        // as long as the stored customer id is not -1.
        boolean hasAccessToken = (preferences.getString(mContext.getString(R.string.access_token), "").length() > 0 || preferences.getString(mContext.getString(R.string.refresh_token), "").length() > 0);
        return hasAccessToken && (preferences.getInt(mContext.getString(R.string.customer_id), -1) != -1);
    }

    public void persistDeviceId(String deviceId) {
        // Null or empty ids are ignored, so this never clears a stored device id.
        if (deviceId != null  && !deviceId.isEmpty()) {
            mDeviceId = deviceId;
            SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(mContext.getString(R.string.device_id), deviceId);
            editor.apply();
        }
    }

    public String getDeviceId() {
        SharedPreferences preferences = mContext.getSharedPreferences(mContext.getString(R.string.shared_preferences_key), Context.MODE_PRIVATE);
        // Returns the empty string when no device id has been stored.
        mDeviceId = preferences.getString(mContext.getString(R.string.device_id), "");
        return mDeviceId;
    }

    public void logOut() {
        mCustomerId = -1;
        mAccessToken = null;
        CWalletService.setAccessToken(mAccessToken);
        persistAuthenticationToken(null, null);
        // Storing -1 makes isAuthenticated and getCustomerId treat the user as logged out.
        persistCustomerId(-1);
    }

    public void clearAccessToken() {
        Log.d("-- AUTH","clearAccessToken");
        mAccessToken = null;
        CWalletService.setAccessToken(null);
        persistAuthenticationToken(null, mRefreshToken);
        // The time is reset after persisting, because persistAuthenticationToken stamps the
        // current time; zero makes the next refresh check return true while the refresh token
        // stays stored.
        mLastTokenRefreshTime = 0;
    }

    public boolean accessTokenNeedsRefresh() {
        CWalletEnvironment environment = CwalletFrSDK.with(mContext).getEnvironment();
        long millisMax = MAX_TOKEN_REFRESH_TIME_INTERVAL_PROD;
        if (environment == CWalletEnvironment.UAT_IT || environment == CWalletEnvironment.UAT_FR) {
            millisMax = MAX_TOKEN_REFRESH_TIME_INTERVAL_UAT;
        }
        // Right after initialize, the difference is the whole epoch time in seconds, far above
        // either limit. 1000 seconds after a save it returns true in UAT (over 900) and false
        // elsewhere (under 1800).
        return System.currentTimeMillis() / 1000 - mLastTokenRefreshTime > millisMax;
    }

    public String getRefreshToken() {
        // These getters return the in-memory values, which only initialize and the persist methods
        // fill.
        return mRefreshToken;
    }

    public String getAccessToken(){
        return mAccessToken;
    }

}
