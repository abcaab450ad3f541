/*
 * Persists and restores the Retailers collection through IOProgram under this class's fully
 * qualified name. Failures when saving are only printed.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Retailers;

public class StorageRetailersService {

	public static void saveRetailes(Context context, Retailers retailers) {
		try {
			IOProgram.save(context, retailers, StorageRetailersService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Retailers loadRetailers(Context context) {
		Retailers retailers = null;

		try {
			retailers = (Retailers) IOProgram.load(context, StorageRetailersService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed or missing load yields a new empty Retailers, which is stored right away, so
		// this method never returns null.
		if (retailers == null) {
			retailers = new Retailers();
			StorageRetailersService.saveRetailes(context, retailers);
		}

		return retailers;
	}
}
