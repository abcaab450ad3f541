/*
 * Stores a Games collection through IOProgram under this class's name as key, separate from the
 * offline and details caches. load returns an empty collection and persists it when nothing
 * readable is stored. Errors are printed and never rethrown.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;

public class StorageGamesService {
    public StorageGamesService() {

    }

    /**
     * The parameter is named offers but holds a Games collection.
     */
    public static void save(Context ctx, Games offers) {
        try {
            IOProgram.save(ctx, offers, StorageGamesService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Games load(Context ctx) {
        Games offers = null;
        try {
            offers = (Games) IOProgram.load(ctx, StorageGamesService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(offers == null) {
            offers = new Games();
            save(ctx, offers);
        }

        return offers;
    }
}
