/*
 * Builds a recipe from JSON: title, brand, picture URLs, difficulty, timing and serving strings,
 * plus an Offers collection and lists of stages, ingredients and pictures. The brand and every
 * collection are created before parsing, so each is a default Brand or an empty list when its key
 * is missing rather than null. Each list is read with the same pattern: check the key, fetch the
 * value as an array, and stop at once when it is not an array. The id can be replaced afterwards
 * through setRecipeId, and isEmpty reports on that id.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recipe extends CwalletModel {
    /**
     * Recipe id.
     */
    private String id;

    /**
     * Recipe title.
     */
    private String title;

    /**
     * Recipe logo brand url.
     */
    private String brandLogoUrl;

    /**
     * Recipe brand.
     */
    private Brand brand;

    /**
     * Recipe small picture url.
     */
    private String smallPictureUrl;

    /**
     * Recipe difficulty.
     */
    private String difficulty;

    /**
     * Recipe time cooks.
     */
    private String timeCooks;

    /**
     * Recipe making time.
     */
    private String makingTime;

    /**
     * Recipe serves.
     */
    private String serves;

    /**
     * Recipe steps.
     */
    private ArrayList<String> stages;

    /**
     * Recipe ingredients.
     */
    private ArrayList<String> ingredients;

    /**
     * Recipe pictures.
     */
    private ArrayList<String> pictures;

    /**
     * Offer related to recipe.
     */
    private Offers offers;

    public Recipe() {
    }

    public Recipe(JSONObject jsonObject) {
        this.id = optString(jsonObject, "id", "");
        this.title = optString(jsonObject, "title", "");
        this.brandLogoUrl = optString(jsonObject, "brand_logo_url", "");
        this.brand = new Brand();
        // A default Brand is set first and replaced only when the "brand" key exists, so getBrand
        // returns an object even for JSON without a brand.
        if(jsonObject.has("brand")) this.brand = new Brand(jsonObject.optJSONObject("brand"));
        this.smallPictureUrl = optString(jsonObject, "small_picture_url", "");
        this.difficulty = optString(jsonObject, "difficulty", "");
        // The JSON key is "cooks_in" while the field is timeCooks.
        this.timeCooks = optString(jsonObject, "cooks_in", "");
        this.makingTime = optString(jsonObject, "making_time", "");
        this.serves = optString(jsonObject, "serves", "");

        this.offers = new Offers();
        if(jsonObject.has("offers")) {
            JSONArray jsonArray = jsonObject.optJSONArray("offers");
            // Each array element becomes an Offer built from optJSONObject, kept in array order.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) this.offers.add(new Offer(jsonArray.optJSONObject(i)));
        }

        this.stages = new ArrayList<>();
        if(jsonObject.has("stages")) {
            JSONArray jsonArray = jsonObject.optJSONArray("stages");
            // The null check in the loop condition stops at once if "stages" holds something other
            // than an array, leaving the list empty; the ingredients and pictures loops below work
            // the same way.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) this.stages.add(jsonArray.optString(i));
        }

        this.ingredients = new ArrayList<>();
        if(jsonObject.has("ingredients")) {
            JSONArray jsonArray = jsonObject.optJSONArray("ingredients");
            for(int i= 0; jsonArray != null && i< jsonArray.length(); i++) this.ingredients.add(jsonArray.optString(i));
        }

        this.pictures = new ArrayList<>();
        if(jsonObject.has("pictures")) {
            JSONArray jsonArray = jsonObject.optJSONArray("pictures");
            for(int i= 0; jsonArray != null && i< jsonArray.length(); i++) this.pictures.add(jsonArray.optString(i));
        }
    }

    public String getId() {
        return this.id;
    }

    public void setRecipeId(String id) {
        this.id=id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getBrandLogoUrl() {
        return this.brandLogoUrl;
    }

    public Brand getBrand() {
        return this.brand;
    }

    public String getSmallPictureUrl() {
        return this.smallPictureUrl;
    }

    public String getDifficulty() {
        return this.difficulty;
    }

    public String getTimeCooks() {
        return this.timeCooks;
    }

    public String getMakingTime() {
        return this.makingTime;
    }

    public String getServes() {
        return this.serves;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }

    public ArrayList<String> getStages() {
        return stages;
    }

    public ArrayList<String> getIngredients() {
        return ingredients;
    }

    public Offers getOffers() {
        return offers;
    }

    public boolean isEmpty() {
        // True when the id string is empty, such as when the "" fallback passed to optString was
        // used; setRecipeId can change the answer later.
        return this.id.isEmpty();
    }
}
