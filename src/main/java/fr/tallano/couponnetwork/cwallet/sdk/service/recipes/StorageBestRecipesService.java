package fr.tallano.couponnetwork.cwallet.sdk.service.recipes;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Recipes;

/**
 * Stores the best recipes to the disk
 */
public class StorageBestRecipesService {
	/**
	 * Saves the recipes to the disk
	 *
	 * @param context the application context
	 * @param offers the recipes to save
	 */
	public static void save(Context context, fr.tallano.couponnetwork.cwallet.sdk.model.Recipes offers) {
		try {
			// The class name serves as the storage key, so renaming or moving the class orphans
			// saved data.
			IOProgram.save(context, offers, StorageBestRecipesService.class.getName());
		} catch (Exception e) {
			// Save errors are only logged; callers are never told a save failed.
			e.printStackTrace();
		}
	}

	/**
	 * Loads the recipes from the disk
	 *
	 * @param context the application context
	 * @return the loaded recipes
	 */
	public static Recipes load(Context context) {
		fr.tallano.couponnetwork.cwallet.sdk.model.Recipes offers = null;
		try {
			offers = (fr.tallano.couponnetwork.cwallet.sdk.model.Recipes) IOProgram.load(context, StorageBestRecipesService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A missing or unreadable file gives an empty list, which is written back at once so later
		// loads find it.
		if (offers == null) {
			offers = new Recipes();
			save(context, offers);
		}

		return offers;
	}
}
