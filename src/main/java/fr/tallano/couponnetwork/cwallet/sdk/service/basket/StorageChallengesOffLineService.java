/*
 * Uses the same load, prune and save cycle as the offline basket store, also on a BasketsOffLine,
 * but under this class's own name as the key. The two stores therefore never overwrite each other.
 * load never returns null; an unreadable store is replaced by a new, saved object.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.basket;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.BasketsOffLine;

public class StorageChallengesOffLineService {

	public static void saveChallengesOffLine(Context context, BasketsOffLine p) {
		try {
			IOProgram.save(context, p, StorageChallengesOffLineService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static BasketsOffLine loadChallengesOffLine(Context context) {
		BasketsOffLine basketOffLineDAO = null;

		try {
			basketOffLineDAO = (BasketsOffLine) IOProgram.load(context, StorageChallengesOffLineService.class.getName());
			// Saves back only when deleteOldBasketItems returns true.
			if (basketOffLineDAO != null && basketOffLineDAO.deleteOldBasketItems()) {
                saveChallengesOffLine(context, basketOffLineDAO);
			}
		} catch (Exception e) {
			// Load errors are printed and fall through to creating a fresh object.
			e.printStackTrace();
		}

		if (basketOffLineDAO == null) {
			basketOffLineDAO = new BasketsOffLine();
			saveChallengesOffLine(context, basketOffLineDAO);
		}

		return basketOffLineDAO;
	}
}
