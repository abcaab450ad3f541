/*
 * Callback contract that receives a single Recipe once a lookup by identifier succeeds.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.recipes.listeners;

import fr.tallano.couponnetwork.cwallet.sdk.model.Recipe;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletServiceListener;

public interface FindRecipeByIdServiceListener extends CWalletServiceListener {

	void response(Recipe recipe);
	
}
