/*
 * Callback for a best-recipes fetch. The failure method also receives recipes, which callers fill
 * from storage or from the fetched result.
 */
package fr.tallano.cwallet.cwalletsdk.logic.recipes.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Recipes;

public interface FindBestRecipesListener {

    public void onFindBestRecipesSucceed(Recipes recipes);

    public void onFindBestRecipesFailed(Recipes recipes, CWalletException e);

}
