/*
 * A list of Recipe objects that can be searched by recipe id.
 */
package fr.tallano.couponnetwork.cwallet.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Recipes extends ArrayList<Recipe> implements Serializable {

    private static final long serialVersionUID = 1L;

    public Recipes() {
        super();
    }

    /**
     * Linear scan returning the first recipe whose id equals recipeId, or null; each stored recipe
     * needs a non-null id.
     */
    public Recipe getRecipeById(String recipeId){

        for (Recipe recipe : this) {
            if (recipe.getId().equals(recipeId)) {
                return recipe;
            }
        }

        return null;
    }
}
