/*
 * Persists and restores the games list kept for offline use, stored through IOProgram under this
 * class's name. A load failure is printed and handled like a missing entry: an empty Games is
 * created, written back and returned. loadGamesOffLine therefore never returns null.
 */
package fr.tallano.cwallet.cwalletsdk.service.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Games;

public class StorageGamesOffLineService {

    public static void saveGamesOffLine (Context context, Games mGames)
    {
        try {
            IOProgram.save(context, mGames, StorageGamesOffLineService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Games loadGamesOffLine (Context context)
    {
        Games result = null;
        try {
            result = (Games) IOProgram.load(context, StorageGamesOffLineService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null) {
            result = new Games();
            saveGamesOffLine(context,result);
        }

        return result;
    }

}
