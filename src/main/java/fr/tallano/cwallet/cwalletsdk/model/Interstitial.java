/*
 * Holds an interstitial read from a JSON object: an id and a name as strings, plus an optional
 * banner and popup, each parsed from its nested object by its own model class.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

/**
 * Interstitial beans
 */
public class Interstitial extends CwalletModel {

    private String id;
    private String name;
    private Banner banner;
    private Popup popup;

    public Interstitial() {
        // Empty constructor
    }

    public Interstitial(JSONObject json) {
        this.id = optString(json, "id", "");
        this.name = optString(json, "name", "");
        // isNull is true both when the key is absent and when it holds JSON null, so either case
        // leaves banner (and popup below) as null rather than building an empty model.
        this.banner = json.isNull("banner") ? null : new Banner(json.optJSONObject("banner"));
        this.popup = json.isNull("popup") ? null : new Popup(json.optJSONObject("popup"));
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public Banner getBanner() {
        return banner;
    }

    public Popup getPopup() {
        return popup;
    }

    @Override
    public String toString() {
        return "Interstitial{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", banner=" + banner +
                ", popup=" + popup +
                '}';
    }
}
