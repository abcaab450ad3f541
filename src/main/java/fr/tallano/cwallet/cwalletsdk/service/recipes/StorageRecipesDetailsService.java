/*
 * Caches recipe details through IOProgram under this class's fully qualified name, capped at 50
 * entries. The private save and load serve saveRecipeDetails, which reads, updates and rewrites
 * the whole collection, and loadRecipeDetails, which looks up one id. Failures are printed and
 * swallowed, never thrown.
 */
package fr.tallano.cwallet.cwalletsdk.service.recipes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Recipe;
import fr.tallano.cwallet.cwalletsdk.model.Recipes;

/**
 * Store all last recipes details.
 */
public class StorageRecipesDetailsService {

    private static void save(Context context, Recipes recipes) {
        try{
            IOProgram.save(context, recipes, StorageRecipesDetailsService.class.getName());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private static Recipes load(Context context) {
        Recipes loadedRecipes = null;
        try{
            loadedRecipes = (Recipes)IOProgram.load(context, StorageRecipesDetailsService.class.getName());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        // The empty fallback is not saved here; the next saveRecipeDetails call writes the
        // collection.
        if (loadedRecipes == null){
            loadedRecipes = new Recipes();
        }

        return loadedRecipes;
    }

    public static void saveRecipeDetails(Context context, Recipe recipe) {
        try{
            Recipes recipes = load(context);
            // A copy already cached is replaced, so each recipe is stored once.
            recipes.remove(recipes.getRecipeById(recipe.getId()));
            recipes.add(recipe);
            // Keeps at most 50 entries: when the add brings the count to 51, the entry at index 0
            // is removed before saving.
            if (recipes.size() > 50){
                recipes.remove(0);
            }
            save(context, recipes);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns null if loading throws, and otherwise whatever getRecipeById yields for the given
     * id.
     */
    public static Recipe loadRecipeDetails(Context context, String recipeID) {
        Recipe recipe = null;
        try{
            recipe = load(context).getRecipeById(recipeID);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return recipe;
    }
}
