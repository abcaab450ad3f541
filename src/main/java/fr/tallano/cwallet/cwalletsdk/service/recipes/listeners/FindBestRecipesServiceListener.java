/*
 * Callback contract that delivers a Recipes result through response, while failure reporting comes
 * from the inherited base listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.recipes.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Recipes;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindBestRecipesServiceListener extends CWalletServiceListener {

    void response(Recipes recipes);
}
