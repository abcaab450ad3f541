/*
 * Models one video offer parsed from JSON. Text fields default to empty, amount and bonus default
 * to zero, and the offers field holds a list of offer ids. setBonus can change the bonus later,
 * and isActivated compares the bonus with the amount, so the activation state follows any such
 * update.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video extends CwalletModel {

    private String id;
    private String title;
    private String smallPictureUrl;
    private double amount;
    private double bonus;
    private String description;
    private String url;
    private String mainPictureUrl;
    private ArrayList<String> offers;

    public Video() {
    }

    public Video(JSONObject jsonObject) {
        id = optString(jsonObject, "id", "");
        title = optString(jsonObject, "title", "");
        smallPictureUrl = optString(jsonObject, "small_picture_url", "");
        // optDouble returns the default 0 when the key is missing or its value cannot be read as a
        // number.
        amount = jsonObject.optDouble("amount", 0);
        bonus = jsonObject.optDouble("bonus", 0);
        url = optString(jsonObject, "url", "");
        description = optString(jsonObject, "description", "");
        mainPictureUrl = optString(jsonObject, "main_picture_url", "");
        // The list is created even when there is no offers key, so getOffers never returns null
        // for an instance built from JSON.
        offers = new ArrayList<>();
        if(jsonObject.has("offers")) {
            // When "offers" exists but is not an array, optJSONArray returns null and the loop
            // adds nothing.
            JSONArray array = jsonObject.optJSONArray("offers");
            for (int i = 0; array != null && i < array.length(); i++) {
                // optString turns each element into its text form, so numeric ids are kept as
                // strings.
                offers.add(array.optString(i));
            }
        }
    }

    // GETTERS

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallPictureUrl() {
        return smallPictureUrl;
    }

    public double getAmount() {
        return amount;
    }

    public double getBonus() {
        return bonus;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public ArrayList<String> getOffers() { return offers; }

    /**
     * Emptiness depends on the id alone, which the JSON constructor sets to an empty string when
     * the key is missing.
     */
    public boolean isEmpty() {
        return id.isEmpty();
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    /**
     * Example: amount 5.0 with bonus 5.0 gives true, and bonus 3.0 gives false. With both left at
     * their zero defaults it is true.
     */
    public boolean isActivated(){
        return bonus >= amount;
    }

    public String getUserQuota() {
        return null;
    }

    public String getRef() {
        return null;
    }
}
