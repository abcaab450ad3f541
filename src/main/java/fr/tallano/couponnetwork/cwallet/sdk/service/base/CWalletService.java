/*
 * Base class for the SDK's backend calls. A subclass stores its inputs, builds the request in
 * run() and passes it to a callService overload. That overload wraps the request in an HTTPCaller
 * that holds this service and starts it on AsyncTask's thread pool. requestSucceed is the hook
 * each subclass fills in to turn a reply into listener calls. Exceptions raised while setting up a
 * call are routed to requestFailed. The authorization value is static, so one token is shared by
 * every service instance.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CWalletService<T> {

    public static final int DEFAULT_TIME_OUT = 60000;

    /**
     * Static and starting empty: setAccessToken replaces it for all services at once, and
     * getAuthorizationId returns whatever was set last.
     */
    private static String     mAuthorizationId = "";
    private              int  mTimeOut         = DEFAULT_TIME_OUT;
    protected            T    mListener        = null;
    /**
     * Stays null with the no-argument and listener-only constructors; getUrlWithParameters
     * dereferences it, so GET or DELETE calls with parameters need the Context constructor.
     */
    private              Context mContext      = null;
    private boolean isCptCauseService          = false;
    /**
     * Counts callService invocations on this instance across all overloads; nothing here resets
     * it.
     */
    private int     retryCount                 = 0;
    public CWalletService() {
        super();
    }
    public CWalletService(Context context, T listener) {
        mContext = context;
        mListener = listener;
    }
    public CWalletService(T listener) {
        mListener = listener;
    }

    public static String getAuthorizationId() {
        return mAuthorizationId;
    }

    public static void setAccessToken(String mAuthorizationBearer) {
        mAuthorizationId = mAuthorizationBearer;
    }

    public abstract void requestSucceed(Object response);

    public abstract void run();

    public int getTimeOut() {
        return mTimeOut;
    }

    public void setTimeOut(int timeout) {
        this.mTimeOut = timeout;
    }

    public Context getContext(){
        return mContext;
    }

    public void setIsCptCauseService(boolean is) {
        isCptCauseService = is;
    }

    public boolean isCptCauseService(){
        return isCptCauseService;
    }
    /**
     * Sends the array as the body whatever the method; a null array means a call without
     * parameters. Any exception while building or starting the caller is wrapped in a one-element
     * list and passed to requestFailed instead of being thrown.
     */
    public void callService(String url, HTTPCaller.HTTPMethod method, JSONArray params) {
        retryCount++;
        HTTPCaller httpCaller;
        try {
            if (params != null) {
                httpCaller = new HTTPCaller(url, method, params, this);
            } else {
                httpCaller = new HTTPCaller(url, method, this);
            }

            // The thread pool executor lets several services run at once rather than queuing on
            // AsyncTask's serial default.
            httpCaller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

            arrExceptions.add(new CWalletException(e));
            requestFailed(arrExceptions);
        }
    }

    /**
     * GET and DELETE carry their parameters in the query string, so the object is folded into the
     * URL; other methods send it as the body.
     */
    public void callService(String url, HTTPCaller.HTTPMethod method, JSONObject jsonObjectParams) {
        retryCount++;
        HTTPCaller httpCaller;
        try {
            if (jsonObjectParams != null) {
                if (method == HTTPCaller.HTTPMethod.GET || method == HTTPCaller.HTTPMethod.DELETE) {
                    httpCaller = new HTTPCaller(getUrlWithParameters(url, jsonObjectParams), method, this);
                } else {
                    httpCaller = new HTTPCaller(url, method, jsonObjectParams, this);
                }
            } else {
                httpCaller = new HTTPCaller(url, method, this);
            }

            httpCaller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
            ArrayList<CWalletException> arrExceptions = new ArrayList<CWalletException>();

            arrExceptions.add(new CWalletException(e));
            requestFailed(arrExceptions);
        }
    }


    /**
     * Adds va (the app version name) and pf=android to the caller's own object, then appends each
     * key as key=value, the first after ? and the rest after &, both sides URL-encoded as UTF-8.
     * Example: url offers with {a: "x y"} gives offers?a=x+y plus the va and pf pairs, in the
     * order keys() yields them.
     */
    private String getUrlWithParameters(String url, JSONObject jsonObjectParams) throws UnsupportedEncodingException,
            JSONException {
        try {
            // If the package lookup fails, va is simply left out.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            jsonObjectParams.put("va", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            // nothing to do
        }
        jsonObjectParams.put("pf", "android");
        Iterator<?> keys = jsonObjectParams.keys();

        // pf was just added, so this is always true and the URL always gets a query string.
        if (keys.hasNext()) {
            String key = (String) keys.next();
            url = url + "?" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(jsonObjectParams.get(key).toString(), "UTF-8");

            while (keys.hasNext()) {
                key = (String) keys.next();
                url = url + "&" + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(jsonObjectParams.get(key).toString(), "UTF-8");
            }
        }
        return url;
    }

    /**
     * The cast selects the JSONObject overload, so the request goes out with neither query
     * parameters nor body.
     */
    public void callService(String url, HTTPCaller.HTTPMethod method) {
        callService(url, method, (JSONObject) null);
    }

    /**
     * Only listeners implementing CWalletServiceListener are notified; a null listener or any
     * other type gets no failure call.
     */
    public void requestFailed(ArrayList<CWalletException> arrExceptions) {
        if ((mListener != null) && (mListener instanceof CWalletServiceListener)) {
            ((CWalletServiceListener) mListener).onServiceFailed(arrExceptions);
        }
    }

    public int getRetryCount() {
        return retryCount;
    }
}
