/*
 * Pairs an optional banner and an optional popup under one id and name, read from JSON.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class Interstitial extends CwalletModel {
    private String id;
    private String name;
    private Banner banner;
    private Popup popup;


    public Interstitial() {
    }

    ;

    /**
     * json.isNull is true both for a missing key and for an explicit JSON null, so either case
     * leaves banner or popup null. Callers must check both before use.
     */
    public Interstitial(JSONObject json) {
        this.id = optString(json, "id", "");
        this.name = optString(json, "name", "");
        if (json.isNull("banner"))
            this.banner = null;
        else
            this.banner = new Banner(json.optJSONObject("banner"));
        if (json.isNull("popup"))
            this.popup = null;
        else
            this.popup = new Popup(json.optJSONObject("popup"));
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Banner getBanner() {
        return this.banner;
    }

    public Popup getPopup() {
        return this.popup;
    }
}
