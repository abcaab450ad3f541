/*
 * Keeps a local cache of recently viewed game details on top of IOProgram, stored under this
 * class's name as key. saveGameDetails loads the stored Games, replaces any entry with the same
 * id, appends the new one, trims the list and writes it back. loadGameDetails reads the cache and
 * looks a game up by id. Every exception is printed and swallowed, so callers never see storage
 * errors.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;

public class StorageGamesDetailsService {
    public StorageGamesDetailsService() {

    }

    private static void save(Context ctx, Games games) {
        try {
            IOProgram.save(ctx, games, StorageGamesDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Games load(Context ctx) {
        Games games = null;
        try {
            // A missing or unreadable entry leaves games null, which is replaced by an empty
            // collection below, so callers always get a non-null Games.
            games = (Games) IOProgram.load(ctx, StorageGamesDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(games == null)
            games = new Games();

        return games;
    }

    public static void saveGameDetails(Context context, Game game) {
        try {
            Games games = load(context);
            // Removing by id first prevents duplicates and moves a re-saved game to the end of the
            // list.
            games.removeById(game.getId());
            games.add(game);
            // Caps the cache at 50 entries. With 50 stored, adding a new game gives 51, and index
            // 0 (the earliest added) is dropped, leaving 50.
            if (games.size() > 50) {
                games.remove(0 );
            }
            save(context, games);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static Game loadGameDetails(Context context, String gameId) {
        try {
            Games games = load(context);
            return games.getGameById(gameId);
        } catch(Exception e) {
            e.printStackTrace();
        }

        // Reached only when an exception was thrown during the lookup.
        return null;
    }
}
