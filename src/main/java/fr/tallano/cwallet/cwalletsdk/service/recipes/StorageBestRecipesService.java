/*
 * Persists and restores one Recipes collection through IOProgram, keyed by this class's fully
 * qualified name. Errors in either direction are printed and swallowed. load never returns null,
 * since a failed or empty read yields a new empty Recipes that is also saved.
 */
package fr.tallano.cwallet.cwalletsdk.service.recipes;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Recipes;

/**
 * Store a Recipes object.
 */
public class StorageBestRecipesService {

    public static void save(Context context, Recipes recipes) {
        try{
            IOProgram.save(context, recipes, StorageBestRecipesService.class.getName());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public static Recipes load(Context context) {
        Recipes loadedRecipes = null;
        try{
            loadedRecipes = (Recipes)IOProgram.load(context, StorageBestRecipesService.class.getName());
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        // Saving the empty fallback leaves a stored object for later loads to read.
        if (loadedRecipes == null){
            loadedRecipes = new Recipes();
            save(context, loadedRecipes);
        }

        return loadedRecipes;
    }
}
