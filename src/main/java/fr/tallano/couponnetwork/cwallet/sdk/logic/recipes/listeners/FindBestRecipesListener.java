/*
 * Callback pair for a best-recipes lookup: success gives the Recipes, and failure gives Recipes
 * together with the CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.recipes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipes;

public interface FindBestRecipesListener {
    void onFindBestRecipesSucceed(Recipes recipes);
    void onFindBestRecipesFailed(Recipes recipes, CWalletException exception);
}
