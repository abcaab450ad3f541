package fr.tallano.couponnetwork.cwallet.sdk.service.recipes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipe;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipes;

/**
 * Stores the recipe details to the disk
 */
public class StorageRecipesDetailsService {
	/**
	 * Saves the recipes to the disk
	 *
	 * @param context the application context
	 * @param recipes the recipes to save
	 */
	private static void save(Context context, Recipes recipes) {
		try {
			IOProgram.save(context, recipes, StorageRecipesDetailsService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the recipes from the disk
	 *
	 * @param context the application context
	 * @return the loaded recipes
	 */
	private static Recipes load(Context context) {
		Recipes recipes = null;
		try {
			recipes = (Recipes) IOProgram.load(context, StorageRecipesDetailsService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Unlike the best-recipes store, an empty result here is not written back to disk.
		return recipes == null ? new Recipes() : recipes;
	}

    /**
     * Appends a recipe to the cached details, in place of a copy already cached.
     */
    public static void saveRecipeDetails(Context context, Recipe recipe) {
	    try {
            Recipes recipes = load(context);
            recipes.remove(recipes.getRecipeById(recipe.getId()));
            recipes.add(recipe);
            // Drops the oldest entry once more than 50 are held, so the cache stays at 50 recipes
            // at most.
            if (recipes.size() > 50) {
                recipes.remove(0);
            }
            save(context, recipes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the id is not cached or loading fails; callers must handle null.
     */
    public static Recipe loadRecipeDetails(Context context, String id) {
	    try {
            return load(context).getRecipeById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
