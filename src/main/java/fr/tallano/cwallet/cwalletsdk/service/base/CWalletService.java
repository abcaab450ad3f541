package fr.tallano.cwallet.cwalletsdk.service.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base CWallet Service to call CWallet API
 * <p>
 * Subclasses must implement methods :
 * {@link #run} and {@link #requestSucceed(Object)}
 * </p>
 */
public abstract class CWalletService<T> {

    /**
     * Default CWallet API time out
     */
    public static final int DEFAULT_TIME_OUT = 60 * 1000;

    /**
     * User accessToken to send to CWallet API
     */
    private static String mAuthorizationId = "";

    /**
     * Service time out
     */
    private int mTimeOut = DEFAULT_TIME_OUT;

    /**
     * Activity context
     */
    private Context mContext = null;

    /**
     * Service listener
     */
    protected T mListener = null;

    /**
     * True if the service was called by the SDK & cpt cause
     */
    private boolean isCptCauseService = false;

    /**
     * Retry count
     */
    private int retryCount = 0;

    /**
     * Return the accessToken to call CWallet API
     *
     * @return
     */
    public static String getAuthorizationId() {
        // Shared by every service instance, since the field is static. Setting it once applies to
        // all later calls.
        return mAuthorizationId;
    }

    /**
     * Set accessToken to send to CWallet API
     *
     * @param authorizationId
     */
    public static void setAccessToken(String authorizationId) {
        // No null or empty check is made here. Whatever is passed is what getAuthorizationId
        // returns afterwards.
        mAuthorizationId = authorizationId;
    }

    /**
     * Empty constructor
     */
    public CWalletService() {
    }

    /**
     * Constructor with listener and with activity context
     *
     * @param context
     * @param listener
     */
    public CWalletService(Context context, final T listener) {
        // The context may stay null when another constructor is used. getUrlWithParameters
        // dereferences it, so GET and DELETE calls with a body need this constructor.
        mContext = context;
        mListener = listener;
    }

    /**
     * Constructor with listener
     *
     * @param listener
     */
    public CWalletService(final T listener) {
        mListener = listener;
    }

    /**
     * Return service current time out
     *
     * @return
     */
    public int getTimeOut() {
        return mTimeOut;
    }

    /**
     * Set service time out
     *
     * @param mTimeOut
     */
    public void setTimeOut(int mTimeOut) {
        // Stored as given, with no range check. The default is 60 * 1000 = 60000.
        this.mTimeOut = mTimeOut;
    }

    public Context getContext() {
        return mContext;
    }

    public void setIsCptCauseService(boolean isCptCauseService) {
        this.isCptCauseService = isCptCauseService;
    }

    public boolean isCptCauseService() {
        return isCptCauseService;
    }

    /**
     * Call a CWallet API service by specifying a method and a list of parameters (JSONArray)
     *
     * @param endPoint
     * @param serviceMethod
     * @param body
     */
    public void callService(String endPoint, HTTPCaller.HTTPMethod serviceMethod, JSONArray body) {
        // Counted before the attempt, so it includes calls that throw while building the request.
        // After the first call it is 1.
        this.retryCount++;
        try {
            HTTPCaller httpCaller;
            if (body != null) {
                httpCaller = new HTTPCaller(endPoint, serviceMethod, body, this);
            } else {
                httpCaller = new HTTPCaller(endPoint, serviceMethod, this);
            }
            // http call
            httpCaller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            this.requestFailed(cWalletExceptions);
        }
    }

    /**
     * Call a CWallet API service by specifying a method and a list of parameters (JSONObject)
     *
     * @param endPoint
     * @param serviceMethod
     * @param body
     */
    public void callService(String endPoint, HTTPCaller.HTTPMethod serviceMethod, JSONObject body) {
        this.retryCount++;
        try {
            HTTPCaller httpCaller;
            if (body != null) {
                // GET and DELETE carry the parameters in the query string instead of a body. POST
                // and PUT send the JSONObject as the body.
                if (serviceMethod == HTTPCaller.HTTPMethod.DELETE || serviceMethod == HTTPCaller.HTTPMethod.GET) {
                     httpCaller = new HTTPCaller(getUrlWithParameters(endPoint, body), serviceMethod, this);
                } else {
                    httpCaller = new HTTPCaller(endPoint, serviceMethod, body, this);
                }
            } else {
                httpCaller = new HTTPCaller(endPoint, serviceMethod, this);
            }
            /// http call
            httpCaller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList<CWalletException> cWalletExceptions = new ArrayList<>();
            cWalletExceptions.add(new CWalletException(e));
            this.requestFailed(cWalletExceptions);
        }
    }

    /**
     * Append the parameters (plus app version and platform) to the url as an encoded query string
     */
    private String getUrlWithParameters(String url, JSONObject parameters) throws UnsupportedEncodingException, JSONException {

        try {
            // If the package lookup fails, "va" is simply left out and the query is still built.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String version = packageInfo.versionName;
            parameters.put("va", version);
        } catch (PackageManager.NameNotFoundException e) {

        }
        parameters.put("pf", "android");
        Iterator it = parameters.keys();
        // The first pair gets "?" and the rest get "&". Keys and values are URL-encoded as UTF-8,
        // and each value goes through toString().
        if (it.hasNext()) {
            String key = (String) it.next();
            url += "?" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(parameters.get(key).toString(), "UTF-8");

            while (it.hasNext()) {
                key = (String) it.next();
                url += "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(parameters.get(key).toString(), "UTF-8");
            }
        }
        return url;
    }

    /**
     * Call a CWallet API service by specifying a method and without a list of parameter
     *
     * @param endPoint
     * @param serviceMethod
     */
    public void callService(String endPoint, HTTPCaller.HTTPMethod serviceMethod) {
        // The cast to JSONObject picks between the overloads, because a bare null would be
        // ambiguous.
        this.callService(endPoint, serviceMethod, (JSONObject) null);
    }

    /**
     * Service successfully executed
     *
     * @param response
     */
    public abstract void requestSucceed(Object response);

    public void requestFailed(ArrayList<CWalletException> cWalletExceptions) {
        // A listener that does not implement CWalletServiceListener gets no failure callback. The
        // failure is then dropped without notice.
        if (mListener != null && mListener instanceof CWalletServiceListener) {
            ((CWalletServiceListener) mListener).onServiceFailed(cWalletExceptions);
        }
    }

    /**
     * Get retry count
     *
     * @return
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Run the service
     */
    public abstract void run();

}
