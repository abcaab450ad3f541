/*
 * Callback pair for fetching one Recipe by id; failure passes a Recipe together with the
 * CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.recipes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipe;

public interface FindRecipeByIdListener {
    void onFindRecipeByIdSucceed(Recipe recipe);
    void onFindRecipeByIdFailed(Recipe recipe, CWalletException exception);
}
