/*
 * Parses a video entry from JSON, keeping amount and bonus as text and the offers as a list of
 * strings. The float getters convert that text on demand, and isEmpty tests whether an id was
 * read. The no-argument constructor leaves every field null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Video extends CwalletModel {

    private String id, title, smallPictureUrl, amount, bonus, url, description, mainPictureUrl;
    private ArrayList<String> offers;

    public Video() {}

    /**
     * Constructeur en fonction d'un JSONObject de vidéo.
     *
     * @param jsonObject JSONObject de vidéo
     */
    public Video(JSONObject jsonObject) {
        id = optString(jsonObject, "id", "");
        title = optString(jsonObject, "title", "");
        smallPictureUrl = optString(jsonObject, "small_picture_url", "");
        amount = optString(jsonObject, "amount", "");
        bonus = optString(jsonObject, "bonus", "");
        url = optString(jsonObject, "url", "");
        description = optString(jsonObject, "description", "");
        mainPictureUrl = optString(jsonObject, "main_picture_url", "");
        // offers is created before the check, so it stays empty when the key is missing or its
        // value is not an array.
        offers = new ArrayList<>();
        if(jsonObject.has("offers")){
            JSONArray jsonArray = jsonObject.optJSONArray("offers");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                // optString turns each element into text, so a numeric offer id such as 12 is
                // stored as "12".
                offers.add(jsonArray.optString(i));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getUserQuota() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getSmallPictureUrl() {
        return smallPictureUrl;
    }

    public String getAmount() {
        return amount;
    }

    public float getAmountFloat() {
        // An empty amount gives 0; otherwise the text must parse as a float, e.g. "2.5" gives
        // 2.5f, or parseFloat throws NumberFormatException.
        return !amount.isEmpty() ? Float.parseFloat(amount) : 0;
    }

    public String getBonus() {
        return bonus;
    }

    public float getBonusFloat() {
        // Same rule as the amount: an empty bonus gives 0, otherwise the text is parsed.
        return !bonus.isEmpty() ? Float.parseFloat(bonus) : 0;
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

    public ArrayList<String> getOffers() {
        return offers;
    }

    public String getRef() {
        return null;
    }

    public boolean isEmpty() {
        // True when the JSON had no "id" key, because the constructor then stores an empty string.
        return id.isEmpty();
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }
}
