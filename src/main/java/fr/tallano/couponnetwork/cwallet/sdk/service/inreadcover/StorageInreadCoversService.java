/*
 * Persists and restores one InreadCovers list through IOProgram, keyed by this class's fully
 * qualified name; load falls back to an empty list and saves it.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.inreadcover;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.InreadCovers;

public class StorageInreadCoversService {
	public static void save(Context context, InreadCovers inreadCovers) {
		try {
			IOProgram.save(context, inreadCovers, StorageInreadCoversService.class.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static InreadCovers load(Context context) {
		InreadCovers mPampers = null;
		try {
			mPampers = (InreadCovers) (IOProgram.load(context, StorageInreadCoversService.class.getName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing entry or any load failure, including a failed cast, ends here: an empty list
		// is created and written back over the stored entry.
		if (mPampers == null) {
			mPampers = new InreadCovers();
			save(context, mPampers);
		}
		return mPampers;
	}
}
