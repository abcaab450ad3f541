/*
 * Callback for a single recipe lookup. On failure it gets a fallback recipe, which may be null,
 * alongside the error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.recipes.listeners;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.model.Recipe;

public interface FindRecipeByIdListener {

    public void onFindRecipeByIdSucceed(Recipe recipe);

    public void onFindRecipeByIdFailed(Recipe recipe, CWalletException e);

}
