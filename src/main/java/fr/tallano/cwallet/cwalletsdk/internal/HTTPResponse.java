package fr.tallano.cwallet.cwalletsdk.internal;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reply of one HTTPS call, read once from the connection: the status code and the parsed body,
 * which is a JSONObject or JSONArray for a 2xx, or a CWalletException for any other status.
 */
public class HTTPResponse {

    // Key of the server error code in an error body //
    private static final String ERROR_CODE_KEY = "code";

    // Key of the server error text in an error body //
    private static final String ERROR_MESSAGE_KEY = "message";

    // The class TAG //
    private static final String LOG_TAG = HTTPResponse.class.getSimpleName();

    // The HTTP status code //
    private int mStatusCode;

    // The parsed body, or the CWalletException of an error status //
    private Object mResponse;

    /***********************************************************************************************
     * Constructor, reads the status code and the whole body, then closes the connection
     *
     * @param pContext The context, used for the error messages
     * @param pConnection The connection the request was sent on
     * @throws Exception When the reply cannot be read, or a 2xx body is not JSON
     **********************************************************************************************/
    public HTTPResponse(Context pContext, HttpsURLConnection pConnection) throws Exception {
        // The finally disconnects even when reading or parsing throws; that exception then leaves
        // the constructor and no response object exists.
        try {
            // Must come before choosing the stream, since the status decides whether the body is
            // on the input stream or the error stream.
            mStatusCode = pConnection.getResponseCode();
            // From 400 on, the body is only readable through the error stream, which is null when
            // the server sent no body.
            InputStream stream = mStatusCode >= 400 ? pConnection.getErrorStream() : pConnection.getInputStream();
            // The whole body is read and its stream closed before parsing, so a parse failure
            // below never leaves the stream open.
            String body = readBody(stream);
            // Only the status is logged, never the body.
            Log.d(LOG_TAG, "#################  " + mStatusCode);

            // Only 2xx counts as success; a status below 400 outside 2xx is read from the input
            // stream but still becomes a CWalletException.
            if (mStatusCode >= 200 && mStatusCode < 300) {
                mResponse = parseSuccess(body);
            } else {
                mResponse = parseError(pContext, body);
            }
        } finally {
            pConnection.disconnect();
        }
    }

    /***********************************************************************************************
     * Method getStatusCode
     *
     * @return The HTTP status code of the reply
     **********************************************************************************************/
    public int getStatusCode() {
        return mStatusCode;
    }

    /***********************************************************************************************
     * Method getResponse
     *
     * @return A JSONObject or JSONArray for a 2xx, a CWalletException for an error status
     **********************************************************************************************/
    public Object getResponse() {
        return mResponse;
    }

    /***********************************************************************************************
     * Method parseSuccess
     *
     * @param pBody The body of a 2xx reply
     * @return The JSON value of the body; an empty body gives an empty JSONObject, so write calls
     * that get no content still succeed
     **********************************************************************************************/
    private Object parseSuccess(String pBody) throws Exception {
        // A whitespace-only body counts as empty too, e.g. a 204 with no content gives an empty
        // JSONObject.
        if (pBody.trim().isEmpty()) {
            return new JSONObject();
        }
        // A top-level value that is neither an object nor an array is returned as it is, and
        // HTTPCaller reports it as "UNKNOWN".
        return new JSONTokener(pBody).nextValue();
    }

    /***********************************************************************************************
     * Method parseError
     *
     * Error bodies have the form {"code": "<server code>", "message": "<text>"}. The error code is
     * "<status>-<server code>", e.g. 403 and "2FA" give "403-2FA"; without a server code it is
     * "<status>" alone. The server text is kept as the message; without it the localized message
     * of the code is used.
     *
     * @param pContext The context, used for the error messages
     * @param pBody The body of the error reply
     * @return The CWalletException of the reply
     **********************************************************************************************/
    private CWalletException parseError(Context pContext, String pBody) {
        String serverCode = "";
        String serverMessage = "";
        try {
            // An empty or truncated error body makes nextValue throw, which the catch turns into a
            // status-only error code.
            Object value = new JSONTokener(pBody).nextValue();
            if (value instanceof JSONObject) {
                JSONObject error = (JSONObject) value;
                // A JSON null counts as absent, not as the text "null" //
                if (!error.isNull(ERROR_CODE_KEY)) {
                    // optString turns a numeric code into text, e.g. {"code": 12} gives "12" and a
                    // 409 becomes "409-12".
                    serverCode = error.optString(ERROR_CODE_KEY, "");
                }
                if (!error.isNull(ERROR_MESSAGE_KEY)) {
                    serverMessage = error.optString(ERROR_MESSAGE_KEY, "");
                }
            }
        } catch (Exception e) {
            // Not JSON (e.g. an HTML error page): only the status is known //
        }

        // With no usable body, e.g. a 404 with an empty error stream, the code is just "404".
        String errorCode = String.valueOf(mStatusCode);
        if (!serverCode.isEmpty()) {
            errorCode += "-" + serverCode;
        }
        return CWalletException.getCWalletException(pContext, errorCode, serverMessage);
    }

    /***********************************************************************************************
     * Method readBody
     *
     * @param pStream The stream of the reply, may be null
     * @return The body as UTF-8 text, empty when there is none
     **********************************************************************************************/
    private static String readBody(InputStream pStream) throws IOException {
        // A null stream comes from an error status with no body, and gives an empty string rather
        // than an exception.
        if (pStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int read;
            // read may fill less than the chunk, so only the first read bytes are copied.
            while ((read = pStream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            // Decoding happens once the whole body is buffered, so a multi-byte UTF-8 character
            // split across two chunks is decoded intact.
            return buffer.toString("UTF-8");
        } finally {
            // Closed in finally, so the stream is released even when read throws.
            pStream.close();
        }
    }
}
