/*
 * Persists one BasketsOffLine through IOProgram, keyed by this class's full name. On load, the
 * object is written back whenever deleteOldBasketItems reports true. load never returns null: when
 * nothing can be read, a newly constructed object is saved and returned.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;

public class StorageBasketOffLineService {

	public static void saveBasketOffLine(Context context, BasketsOffLine p) {
		try {
			// Failures are only printed, so a save can fail silently.
			IOProgram.save(context, p, StorageBasketOffLineService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BasketsOffLine loadBasketOffLine(Context context) {
		BasketsOffLine basketOffLineDAO = null;

        try {
            basketOffLineDAO = (BasketsOffLine) IOProgram.load(context, StorageBasketOffLineService.class.getName());
            // Rewriting only when deleteOldBasketItems returns true avoids a save on every load.
            if (basketOffLineDAO != null && basketOffLineDAO.deleteOldBasketItems())
                saveBasketOffLine(context, basketOffLineDAO);
        } catch (Exception e) {
            e.printStackTrace();
        }

		if (basketOffLineDAO == null) {
			basketOffLineDAO = new BasketsOffLine();
			saveBasketOffLine(context, basketOffLineDAO);
		}

		return basketOffLineDAO;
	}
}
