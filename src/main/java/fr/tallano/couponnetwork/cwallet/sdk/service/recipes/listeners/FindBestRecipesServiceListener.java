/*
 * Callback contract through which a recipe search hands its Recipes result to the caller.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.recipes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Recipes;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindBestRecipesServiceListener extends CWalletServiceListener {
	void response(Recipes recipes);
}
