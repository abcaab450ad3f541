/*
 * Carries a new-version notice read from JSON: the "url", "msg" and "update" keys become the url,
 * message and update code, each defaulting to a blank string when absent.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class NewVersionMessage extends CwalletModel {

    private String mUrl;
    private String mMessage;
    private String mUpdateCode;

    public NewVersionMessage() {
        // Empty constructor
    }

    public NewVersionMessage(JSONObject json) {
        mUrl = optString(json, "url", "");
        mMessage = optString(json, "msg", "");
        mUpdateCode = optString(json, "update", "");
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUpdateCode() {
        return mUpdateCode;
    }
}
