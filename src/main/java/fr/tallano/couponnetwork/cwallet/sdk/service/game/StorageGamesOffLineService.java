/*
 * Persists the whole games list for offline use through IOProgram, keyed by this class's name.
 * saveGamesOffLine writes the given Games, and loadGamesOffLine reads it back. Errors are printed
 * and swallowed in both methods.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;

public class StorageGamesOffLineService {
    public StorageGamesOffLineService() {

    }

    public static void saveGamesOffLine(Context ctx, Games games) {
        try {
            IOProgram.save(ctx, games, StorageGamesOffLineService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Games loadGamesOffLine(Context ctx) {
        Games result = null;
        try {
            result = (Games) IOProgram.load(ctx, StorageGamesOffLineService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If nothing is stored or reading fails, an empty Games is returned and also written back,
        // so later loads find an entry.
        if(result == null) {
            result = new Games();
            saveGamesOffLine(ctx, result);
        }
        return result;
    }
}
