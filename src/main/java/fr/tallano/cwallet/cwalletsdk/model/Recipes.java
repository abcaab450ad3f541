/*
 * A list of recipes with a lookup that scans in list order and returns the first recipe whose id
 * equals the given string, or null when none matches.
 */
package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Recipes extends ArrayList<Recipe> implements Serializable
{
    private static final long serialVersionUID = 1L;

    public Recipe getRecipeById(String recipeId) {

        for (Recipe recipe : this) {
            if (recipe.getId().equals(recipeId)) {
                return recipe;
            }
        }

        return null;
    }
}
