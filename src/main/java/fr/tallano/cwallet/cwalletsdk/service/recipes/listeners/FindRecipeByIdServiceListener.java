/*
 * Callback contract that delivers one Recipe through response, while failure callbacks come from
 * the inherited base listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.recipes.listeners;

import fr.tallano.cwallet.cwalletsdk.model.Recipe;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletServiceListener;

public interface FindRecipeByIdServiceListener extends CWalletServiceListener {

    void response(Recipe recipe);
}
