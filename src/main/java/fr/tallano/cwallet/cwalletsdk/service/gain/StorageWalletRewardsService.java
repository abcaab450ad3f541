/*
 * Persists the wallet Rewards through IOProgram under this class's fully qualified name, and
 * returns a freshly stored empty Rewards when nothing can be read.
 */
package fr.tallano.cwallet.cwalletsdk.service.gain;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Rewards;

public class StorageWalletRewardsService {


    public static void save(Context context, Rewards rewards) {
        // Unlike load, this ignores a save failure silently and prints nothing.
        try {
            IOProgram.save(context, rewards, StorageWalletRewardsService.class.getName());
        } catch (Exception e) {
        }
    }

    public static Rewards load(Context context) {
        Rewards toReturn = null;
        try {
            toReturn = (Rewards) IOProgram.load(context, StorageWalletRewardsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty fallback is saved right away, so the next load reads it back instead of
        // rebuilding it.
        if (toReturn == null) {
            toReturn = new Rewards();
            save(context, toReturn);
        }
        return toReturn;
    }
}
