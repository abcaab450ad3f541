package fr.tallano.cwallet.cwalletsdk.internal;

import android.os.AsyncTask;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.CwalletFrSDK;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.logic.account.listeners.RefreshAccessTokenListener;
import fr.tallano.cwallet.cwalletsdk.service.account.LoginAccountService;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;

import java.io.OutputStream;
import java.net.URL;
import java.security.InvalidParameterException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One-shot HTTPS call for a CWalletService; the background result is either an HTTPResponse or a
 * CWalletException, and onPostExecute routes it to the service.
 */
public class HTTPCaller extends AsyncTask<Void, Void, Object> {

    public enum HTTPMethod {PUT, POST, GET, DELETE, PATCH}

    // The URL to call //
    private String mRequestURL;

    // The request method //
    private String mHTTPMethod;

    // The service //
    private CWalletService mService;

    // The JSON object to send to the remote server //
    private JSONObject mParameters;

    // The JSON array to send to the remote server //
    private JSONArray mParametersArray;

    // The class TAG //
    private static final String LOG_TAG = HTTPCaller.class.getSimpleName();

    /***********************************************************************************************
     * Constructor, initialize the object with the full URL and the method
     *
     * @param pRequestURL The full URL of the service
     * @param pRequestMethod The HTTP method POST, GET...
     * @param pService The CWalletService
     **********************************************************************************************/
    public HTTPCaller(String pRequestURL, HTTPMethod pRequestMethod, CWalletService pService) {
        init(pRequestURL, pRequestMethod, null, pService);
    }

    /***********************************************************************************************
     * Constructor, initialize the object with the full URL, the method and JSON params
     *
     * @param pRequestURL The full URL of the service
     * @param pRequestMethod The HTTP method POST, GET...
     * @param pParameters The JSON object containing the parameters
     * @param pService The CWalletService
     **********************************************************************************************/
    public HTTPCaller(String pRequestURL, HTTPMethod pRequestMethod, JSONObject pParameters, CWalletService pService) {
        init(pRequestURL, pRequestMethod, pParameters, pService);
    }

    /***********************************************************************************************
     * Constructor, initialize the object with the full URL, the method and JSON params
     *
     * @param pRequestURL The full URL of the service
     * @param pRequestMethod The HTTP method POST, GET...
     * @param pParametersArray The JSON array containing the parameters
     * @param pService The CWalletService
     **********************************************************************************************/
    public HTTPCaller(String pRequestURL, HTTPMethod pRequestMethod, JSONArray pParametersArray, CWalletService pService) {
        initArray(pRequestURL, pRequestMethod, pParametersArray, pService);
    }

    /***********************************************************************************************
     * Initialize the object with the full URL, the method and JSON params
     *
     * @param pRequestURL The full URL of the service
     * @param pRequestMethod The HTTP method POST, GET...
     * @param pParameters The JSON object containing the parameters
     * @param pService The CWalletService
     **********************************************************************************************/
    private void init(String pRequestURL, HTTPMethod pRequestMethod, JSONObject pParameters, CWalletService pService) {
        // Absolute URLs are kept as they are; relative paths get the base URL that matches the
        // service type. callUrl later strips this same base, so the two choices must stay in step.
        if (pRequestURL.startsWith("http")) {
            mRequestURL = pRequestURL;
        } else if (pService.isCptCauseService()) {
            mRequestURL = CwalletFrSDK.getCptCauseServerUrl() + pRequestURL;
        } else {
            mRequestURL = CwalletFrSDK.getServerUrl() + pRequestURL;
        }
        mService = pService;
        mParameters = pParameters;
        // The enum name and the HTTP verb string are the same, which lets
        // onRefreshAccessTokenSucceed turn the string back with valueOf.
        switch (pRequestMethod) {
            case PUT:
                mHTTPMethod = "PUT";
                break;
            case POST:
                mHTTPMethod = "POST";
                break;
            case GET:
                mHTTPMethod = "GET";
                break;
            case DELETE:
                mHTTPMethod = "DELETE";
                break;
            case PATCH:
                mHTTPMethod = "PATCH";
                break;
            default:
                // NOP //
                break;
        }
    }

    /***********************************************************************************************
     * Initialize the object with the full URL, the method and JSON params
     *
     * @param pRequestURL The full URL of the service
     * @param pRequestMethod The HTTP method POST, GET...
     * @param pParametersArray The JSON array containing the parameters
     * @param pService The CWalletService
     **********************************************************************************************/
    private void initArray(String pRequestURL, HTTPMethod pRequestMethod, JSONArray pParametersArray, CWalletService pService) {
        // The object body is set to null, so callUrl signs and sends the array.
        init(pRequestURL, pRequestMethod, null, pService);
        mParametersArray = pParametersArray;

    }

    /***********************************************************************************************
     * Method onPreExecute
     **********************************************************************************************/
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /***********************************************************************************************
     * Method doInBackground
     *
     * @return The result of the call, or a CWalletException if an exception is raised
     **********************************************************************************************/
    @Override
    protected Object doInBackground(Void... voids) {
        // Exceptions become a CWalletException with code "0", so onPostExecute always gets a value
        // it can handle.
        try {
            return callUrl(mRequestURL);
        } catch (Exception exception) {
            Log.e(LOG_TAG, exception.getMessage());
            return new CWalletException("0", exception.getMessage());
        }
    }

    /***********************************************************************************************
     * Method callUrl
     *
     * @param strURL the http_request
     * @return the Object containing either the HTTPResponse or the CWalletException
     **********************************************************************************************/
    private Object callUrl(String strURL) {
        Log.d(LOG_TAG, "#################  " + mHTTPMethod + "   -- " + strURL);

        HttpsURLConnection urlConnection;

        try {

            URL url = new URL(strURL);
            // Only HTTPS is accepted; any other scheme throws, and the outer catch turns it into
            // an error with code "0".
            if (strURL.toUpperCase().startsWith("HTTPS")) {
                urlConnection = (HttpsURLConnection) url.openConnection();
            } else {
                throw new InvalidParameterException("SSL is missing");
            }

            try {

                // The bearer header and Accept-Language are sent only when an authorization id
                // exists; the signature headers below are always sent.
                if (CWalletService.getAuthorizationId() != null && CWalletService.getAuthorizationId().length() > 0) {
                    urlConnection.setRequestProperty("Authorization", String.format("Bearer %1$s", CWalletService.getAuthorizationId()));
                    urlConnection.setRequestProperty("Accept-Language", "en");
                }

                // Request signature //
                Mac mac = Mac.getInstance("HmacSHA1");
                // The HMAC key is the client id, while the client secret is part of the signed
                // message, not the key.
                SecretKeySpec secretKey = new SecretKeySpec(CwalletFrSDK.getClientId().getBytes("UTF-8"), mac.getAlgorithm());
                mac.init(secretKey);
                String timestamp = getTimestamp();

                String body = "";
                // When neither body is set, the empty string is signed, which gives a length of 0.
                if (mParameters != null || mParametersArray != null) {
                    if (mParameters != null) {
                        body = mParameters.toString();
                    } else {
                        body = mParametersArray.toString();
                    }
                }

                // Takes the path relative to the base URL. If an absolute URL from another host
                // was given, this offset no longer lines up and the signed path will not match.
                String urlPath;
                if (mService.isCptCauseService()) {
                    urlPath = strURL.substring(CwalletFrSDK.getCptCauseServerUrl().length());
                } else {
                    urlPath = strURL.substring(CwalletFrSDK.getServerUrl().length());
                }
                urlPath = "/api/v1/" + urlPath;

                // The length that is signed counts UTF-16 characters, not UTF-8 bytes; for
                // non-ASCII bodies it is smaller than the byte count sent. Example: "é" counts as
                // 1 but is sent as 2 bytes.
                String bodyUTF8 = new String(body.getBytes("UTF-8"), "UTF-8");
                int length = bodyUTF8.length();
                // The signed message is path + verb + body length + client secret + timestamp.
                // Example: "/api/v1/x" + "GET" + "0" + secret + timestamp.
                byte[] signature = mac.doFinal((urlPath + mHTTPMethod + length + CwalletFrSDK.getClientSecret() + timestamp).getBytes("UTF-8"));
                StringBuilder strBuilder = new StringBuilder();
                // Lowercase hex, two characters per byte, so a 20-byte HMAC-SHA1 becomes 40
                // characters.
                for (byte b : signature) {
                    strBuilder.append(String.format("%02x", b));
                }

                urlConnection.setRequestProperty("X-Cwallet-Partner-Id", CwalletFrSDK.getPartnerId());
                // The same timestamp string is both signed and sent, so the server can rebuild the
                // signature.
                urlConnection.setRequestProperty("X-Cwallet-Timestamp", timestamp);
                if (mService.isCptCauseService()) {
                    urlConnection.setRequestProperty("Ocp-Apim-Subscription-Key", CwalletFrSDK.getCptCauseApiManagementKey());
                } else {
                    urlConnection.setRequestProperty("Ocp-Apim-Subscription-Key", CwalletFrSDK.getApiManagementKey());
                }
                urlConnection.setRequestProperty("X-Partner-Access-Token", strBuilder.toString());
                urlConnection.setRequestMethod(mHTTPMethod);
                urlConnection.setDoInput(true);
                urlConnection.setConnectTimeout(mService.getTimeOut());
                // With no body, connect() is called directly. Otherwise getOutputStream() opens
                // the connection and sends the JSON.
                if (mParameters == null && mParametersArray == null) {
                    urlConnection.connect();
                } else {
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.setDoOutput(true);
                    byte[] outputInBytes = body.getBytes("UTF-8");
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(outputInBytes);
                    os.close();
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                Log.e(LOG_TAG, exception.getMessage());
                return CWalletException.getCWalletException(mService.getContext(), "no_connection");
            }

        } catch (Exception exception) {
            return new CWalletException("0", exception.getMessage());
        }

        try {
            // HTTPResponse reads the reply from the connection; any failure here is reported as
            // "UNKNOWN".
            HTTPResponse response = new HTTPResponse(mService.getContext(), urlConnection);

            return response;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, e.getMessage());
            return CWalletException.getCWalletException(mService.getContext(), "UNKNOWN");
        }
    }

    /***********************************************************************************************
     * Method isAuthTokenExpired
     *
     * @param pResponse the HTTPResponse
     * @return a boolean indicating if the access token has expired
     **********************************************************************************************/
    private boolean isAuthTokenExpired(HTTPResponse pResponse) {
        // Login calls and logged-out sessions never count as an expired token, so a failed login
        // cannot start a refresh.
        if (!(mService instanceof LoginAccountService) && (CwalletFrSDK.with(mService.getContext()).isLogged())) {
            int responseCode = pResponse.getStatusCode();
            Object responseObj = pResponse.getResponse();

            if (responseCode == 401 || responseCode == 403) {
                if (responseObj instanceof CWalletException) {
                    CWalletException cWalletException = (CWalletException) responseObj;
                    // 2FA-related 403 errors are business errors and must not start a token
                    // refresh.
                    if (cWalletException.getErrorCode().compareToIgnoreCase("403-2FA") == 0 || cWalletException.getErrorCode().compareToIgnoreCase("403-2FA-email-sending-blocked") == 0) {
                        return false;
                    }
                }

                return true;
            }
        }

        return false;
    }

    /***********************************************************************************************
     * Method getTimestamp
     *
     * @return a timestamp
     **********************************************************************************************/
    private String getTimestamp() {
        // A fixed US locale and GMT keep day and month names, and the clock, the same as those the
        // server uses to check the signature.
        DateFormat int_format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        int_format.setTimeZone(TimeZone.getTimeZone("GMT"));
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        return (int_format.format(date));
    }

    /***********************************************************************************************
     * Method onPostExecute
     *
     * @param result the object containing the response of the webservice
     **********************************************************************************************/
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread, and every path ends in exactly one requestSucceed or
        // requestFailed call.
        super.onPostExecute(result);
        final ArrayList<CWalletException> lstExceptions = new ArrayList<>();
        final HTTPResponse response;

        try {
            if (result instanceof HTTPResponse) {
                response = (HTTPResponse) result;

                if (isAuthTokenExpired(response)) {
                    Log.d(LOG_TAG, "Authentication Token Expired");

                    // Refresh Token
                    int accountId = AuthenticationManager.with(mService.getContext()).getCustomerId();
                    String refreshToken = AuthenticationManager.with(mService.getContext()).getRefreshToken();
                    // Refreshes the token and then reruns the whole service, not this HTTPCaller.
                    // callService counts every run, so the count is 1 after the first call: the
                    // service is rerun once, and a rerun that is still rejected reports its error.
                    CwalletFrSDK.with(mService.getContext()).refreshAccessToken(accountId, refreshToken, new RefreshAccessTokenListener() {
                        @Override
                        public void onRefreshAccessTokenSucceed() {
                            Log.d(LOG_TAG, "onRefreshAccessTokenSucceed");
                            Log.d(LOG_TAG, "Restart: " + HTTPMethod.valueOf(mHTTPMethod) + " // " + mRequestURL);
                            if (mService.getRetryCount() <= 1) {
                                mService.run();
                            } else {
                                // After the retry limit, the original 401/403 response is reported
                                // instead of the refresh result.
                                if (response.getResponse() instanceof CWalletException) {
                                    lstExceptions.add((CWalletException)response.getResponse());
                                    mService.requestFailed(lstExceptions);
                                } else {
                                    // Unknown exception //
                                    lstExceptions.add(CWalletException.getCWalletException(mService.getContext(), "UNKNOWN"));
                                    mService.requestFailed(lstExceptions);
                                }
                            }
                        }

                        @Override
                        public void onRefreshAccessTokenFailed(CWalletException exception) {
                            Log.e(LOG_TAG, "onRefreshAccessTokenFailed");
                            exception.printStackTrace();
                            lstExceptions.add(CWalletException.getCWalletException(mService.getContext(), "UNKNOWN"));
                            mService.requestFailed(lstExceptions);
                        }
                    });

                } else {
                    // Only a JSON object or array counts as success; any other payload is reported
                    // as a failure.
                    if ((response.getResponse() instanceof JSONObject) || (response.getResponse() instanceof JSONArray)) {
                        mService.requestSucceed(response.getResponse());
                    } else {
                        if (response.getResponse() instanceof CWalletException) {
                            // Business exception //
                            lstExceptions.add((CWalletException)response.getResponse());
                            mService.requestFailed(lstExceptions);
                        } else {
                            // Unknown exception //
                            lstExceptions.add(CWalletException.getCWalletException(mService.getContext(), "UNKNOWN"));
                            mService.requestFailed(lstExceptions);
                        }
                    }
                }
            } else if (result instanceof CWalletException) {
                // Business exception //
                lstExceptions.add((CWalletException)result);
                mService.requestFailed(lstExceptions);
            } else {
                // No connection //
                lstExceptions.add(CWalletException.getCWalletException(mService.getContext(), "no_connection"));
                mService.requestFailed(lstExceptions);
            }
        } catch (Exception e) {
            // Exception //
            lstExceptions.add(CWalletException.getCWalletException(mService.getContext(), "UNKNOWN"));
            mService.requestFailed(lstExceptions);
        }
    }
}
