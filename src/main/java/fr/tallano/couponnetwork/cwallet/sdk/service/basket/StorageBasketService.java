/*
 * Keeps one Baskets object per retailer in IOProgram storage, with the retailer id as the key.
 * Loading never returns null: if nothing can be read, a new Baskets is saved and returned.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Baskets;

public class StorageBasketService {
	public static void saveBasket(Context context, String retailerId, Baskets p) {
		try {
			// Concatenation turns a null retailer id into the key "null" instead of failing.
			IOProgram.save(context, p, "" + retailerId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Baskets loadBasket(Context context, String retailerId) {
		Baskets previousDAO = null;

		try {
			// Read or cast errors are printed and treated like a missing entry.
			previousDAO = (Baskets) IOProgram.load(context, "" + retailerId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (previousDAO == null) {
			previousDAO = new Baskets();
			saveBasket(context, retailerId, previousDAO);
		}

		return previousDAO;
	}
}
