/*
 * Keeps a capped local cache of single-game details as one Games collection, stored through
 * IOProgram under this class's name. saveGameDetails rewrites the whole collection, and
 * loadGameDetails looks a game up by id. Storage errors are printed and swallowed, so callers get
 * an empty cache or null, never an exception.
 */
package fr.tallano.cwallet.cwalletsdk.service.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.model.Games;

public class StorageGamesDetailsService {

    private static void save (Context context, Games games)
    {
        try {
            IOProgram.save(context, games, StorageGamesDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Games load (Context context)
    {
        Games result = null;
        try {
            result = (Games) IOProgram.load(context, StorageGamesDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result == null) {
            result = new Games();
        }

        return result;
    }

    public static void saveGameDetails (Context context, Game game)
    {
        try {

            Games games = load(context);

            // Removing any stored copy first keeps one entry per id. Since only one game is added
            // per save, dropping the entry at index 0 when the size reaches 51 brings it back to
            // 50.
            games.removeById(game.getId());
            games.add(game);

            if (games.size()>50)
                games.remove(0);

            save(context,games);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Game loadGameDetails (Context context,String gameId)
    {
        try {
            return load(context).getGameById(gameId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
