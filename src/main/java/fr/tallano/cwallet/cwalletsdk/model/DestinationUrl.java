/*
 * Holds a URL target and whether it opens externally or internally, read from "url" and
 * "url_type".
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class DestinationUrl extends CwalletModel {

    private static final String K_S_EXTERNAL = "external";
    private static final String K_S_INTERNAL = "internal";

    private String url;
    private boolean isExternal;

    /**
     * Here isExternal keeps Java's default of false, so a no-arg instance reports internal with a
     * null URL.
     */
    public DestinationUrl(){}

    public DestinationUrl(JSONObject rawDestination){
        url = optString(rawDestination, "url", "");
        // External is the default; only a "url_type" exactly equal to "internal" clears it, so
        // "Internal", an empty type or a missing type all stay external.
        isExternal = true;
        if(optString(rawDestination, "url_type", "").equals(K_S_INTERNAL)){
            isExternal = false;
        }
    }

    public boolean isExternal(){
        return this.isExternal;
    }

    public boolean isInternal(){
        return !this.isExternal;
    }

    public String getUrl(){
        return this.url;
    }

    @Override
    public String toString() {
        return "DestinationUrl{" +
                "url='" + url + '\'' +
                ", isExternal=" + isExternal +
                '}';
    }
}
