/*
 * Holds only a recipe id, read from the "recipe_id" key of a JSON object with "" as the fallback
 * and returned by getRecipeId.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import org.json.JSONObject;

public class RecipeDestination extends CwalletModel {
    /**
     * Recipe id.
     */
    private String id;

    public RecipeDestination() {
    }

    public RecipeDestination(JSONObject jsonObject) {
        this.id = optString(jsonObject, "recipe_id", "");
    }

    public String getRecipeId() {
        return id;
    }
}
