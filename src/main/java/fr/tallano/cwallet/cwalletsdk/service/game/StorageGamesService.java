/*
 * Persists and restores the main games list through IOProgram, keyed by this class's name, so it
 * is stored apart from the offline and details copies. load never returns null, because a missing
 * or unreadable entry gives an empty Games that is also saved. Save errors are only printed.
 */
package fr.tallano.cwallet.cwalletsdk.service.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Games;

public class StorageGamesService {

    public static void save (Context context, Games mGames)
    {
        try {
            IOProgram.save(context, mGames, StorageGamesService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Games load (Context context)
    {
        Games result = null;
        try {
            result = (Games) IOProgram.load(context, StorageGamesService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null) {
            result = new Games();
            save(context,result);
        }

        return result;
    }

}
