/*
 * Persists and restores the Holders collection through IOProgram, keyed by this class's fully
 * qualified name, so saving and loading always share the same key.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.retailers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Holders;

public class StorageHoldersService {

	public static void saveHolders(Context context, Holders holders) {		
		try {
			IOProgram.save(context, holders, StorageHoldersService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Holders loadHolders(Context context) {
		Holders holders = null;

		try {
			holders = (Holders) IOProgram.load(context, StorageHoldersService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed or missing load is replaced by a new empty Holders, which is saved at once so
		// later loads find it. Callers never receive null.
		if (holders == null) {
			holders = new Holders();
			StorageHoldersService.saveHolders(context, holders);
		}

		return holders;
	}
}
