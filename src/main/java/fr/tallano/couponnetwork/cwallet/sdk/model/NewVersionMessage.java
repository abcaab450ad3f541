/*
 * Carries an update notice from JSON: a link, a message and an update code, each an empty string
 * when its key is missing. The no-argument constructor leaves all three null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class NewVersionMessage extends CwalletModel {
    private String mUrl;
    private String mMessage;
    private String mUpdateCode;

    public NewVersionMessage() {

    }

    public NewVersionMessage(JSONObject json) {
        mUrl = optString(json, "url", "");
        mMessage= optString(json, "msg", "");
        // Kept as raw text from the update key; no values are interpreted here.
        mUpdateCode = optString(json, "update", "");
    }

    public String getUrl () {
        return mUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getUpdateCode() {return mUpdateCode; }
}
