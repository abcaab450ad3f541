/*
 * Persists a Holders collection through IOProgram, keyed by this class's fully qualified name, so
 * saveHolders and loadHolders share one slot. When nothing can be read, loading falls back to an
 * empty collection and saves it at once.
 */
package fr.tallano.cwallet.cwalletsdk.service.retailers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Holders;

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

        // A load that threw and a load that returned null both end up here.
        if (holders == null) {
            holders = new Holders();
            saveHolders(context, holders);
        }

        return holders;
    }

}
