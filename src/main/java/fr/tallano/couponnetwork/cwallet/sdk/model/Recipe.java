/*
 * Holds a recipe read from JSON: descriptive text fields, a Brand, lists of stages, ingredients
 * and pictures, and the Offers tied to the recipe. The JSON constructor always creates the brand
 * and the four collections, so afterwards none of them is null. A missing key leaves an empty
 * list, or a Brand from its no-arg constructor. Parsing nests both ways: each offer here goes
 * through the full Offer JSON constructor, which may in turn build a Recipe.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recipe extends CwalletModel {

    private String id;
    private String title;
    private String brandLogoUrl;
    private Brand brand;
    private String smallPictureUrl;
    private String difficulty;
    private String timeCooks;
    private String makingTime;
    private String serves;

    private Offers offers;

    private ArrayList<String> stages;
    private ArrayList<String> ingredients;
    private ArrayList<String> pictures;

    /**
     * Leaves every field null; isEmpty needs an id from the JSON constructor or setRecipeId before
     * it can be called.
     */
    public Recipe() {
        super();
    }

    public Recipe(JSONObject jsonRecipe) {
        super();

        id = optString(jsonRecipe, "id", "");
        title = optString(jsonRecipe, "title", "");
        brandLogoUrl = optString(jsonRecipe, "brand_logo_url", "");
        brand = new Brand();
        // The default Brand is replaced only when the key exists; a non-object value reaches Brand
        // as null.
        if(jsonRecipe.has("brand")) {
            brand = new Brand(jsonRecipe.optJSONObject("brand"));
        }
        smallPictureUrl = optString(jsonRecipe, "small_picture_url", "");
        difficulty = optString(jsonRecipe, "difficulty", "");
        // The JSON key "cooks_in" feeds timeCooks.
        timeCooks = optString(jsonRecipe, "cooks_in", "");
        makingTime = optString(jsonRecipe, "making_time", "");
        serves = optString(jsonRecipe, "serves", "");

        offers = new Offers();
        if(jsonRecipe.has("offers")) {

            JSONArray jsonOffers = jsonRecipe.optJSONArray("offers");

            // The null test covers a key that holds something other than an array; each element is
            // passed to Offer as a JSON object, and the resulting offers carry a null retailer id.
            for (int i = 0; jsonOffers != null && i < jsonOffers.length(); i++) {
                offers.add(new Offer(jsonOffers.optJSONObject(i)));
            }
        }

        // Stages, ingredients and pictures are filled the same way, each array element converted
        // to text by optString.
        stages = new ArrayList<String>();
        if(jsonRecipe.has("stages")) {

            JSONArray jsonStages = jsonRecipe.optJSONArray("stages");

            for (int i = 0; jsonStages != null && i < jsonStages.length(); i++) {
                stages.add(jsonStages.optString(i));
            }
        }

        ingredients = new ArrayList<String>();
        if(jsonRecipe.has("ingredients")) {

            JSONArray jsonIngrients = jsonRecipe.optJSONArray("ingredients");

            for (int i = 0; jsonIngrients != null && i < jsonIngrients.length(); i++) {
                ingredients.add(jsonIngrients.optString(i));
            }
        }

        pictures = new ArrayList<String>();
        if(jsonRecipe.has("pictures")) {

            JSONArray jsonPictures = jsonRecipe.optJSONArray("pictures");

            for (int i = 0; jsonPictures != null && i < jsonPictures.length(); i++) {
                pictures.add(jsonPictures.optString(i));
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setRecipeId(String recipeId) { this.id = recipeId; }

    public String getTitle() {
        return title;
    }

    public String getBrandLogoUrl() {
        return brandLogoUrl;
    }

    public Brand getBrand() {
        return brand;
    }

    public String getSmallPictureUrl() {
        return smallPictureUrl;
    }

    public String getDifficulty() { return difficulty; }

    public String getTimeCooks() { return timeCooks; }

    public String getMakingTime() { return makingTime; }

    public String getServes() { return serves; }

    public ArrayList<String> getPictures() { return pictures; }

    public ArrayList<String> getStages() { return stages; }

    public ArrayList<String> getIngredients() { return ingredients; }

    public Offers getOffers() {return offers; }

    /**
     * True when id is the empty string.
     */
    public boolean isEmpty() { return id.isEmpty(); }

}
