package fr.tallano.couponnetwork.cwallet.sdk.service.spotlights;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Spotlights;

/**
 * Persists the last spotlights list under this class's name as key.
 */
public class StorageSpotlightsService {
	/**
	 * Save the current {@link Spotlights}.
	 * @param context the current context
	 * @param spotlights the spotlights to save
	 */
	public static void save(Context context, Spotlights spotlights) {
		try {
			IOProgram.save(context, spotlights, StorageSpotlightsService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Load the current {@link Spotlights}.
	 * @param context the current context
	 * @return the {@link Spotlights}.
	 */
	public static Spotlights load(Context context) {
		Spotlights spotlights;
		try {
			spotlights = (Spotlights) IOProgram.load(context, StorageSpotlightsService.class.getName());
		} catch (Exception e) {
			spotlights = null;
			e.printStackTrace();
		}

		// Unreadable or absent data falls back to an empty list that is saved at once, so callers
		// never get null.
		if (spotlights == null) {
			spotlights = new Spotlights();
			save(context, spotlights);
		}

		return spotlights;
	}
}
