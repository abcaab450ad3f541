/*
 * Holds only the recipe id that a destination points to, read from the JSON key "recipe_id"; the
 * no-arg constructor leaves it null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import org.json.JSONObject;

public class RecipeDestination extends CwalletModel {

	private String id;

	public RecipeDestination() {}

	public RecipeDestination(JSONObject jsonRecipeDestination) {
		super();

		id = optString(jsonRecipeDestination, "recipe_id", "");

	}

	public String getRecipeId() {
		return id;
	}
}
