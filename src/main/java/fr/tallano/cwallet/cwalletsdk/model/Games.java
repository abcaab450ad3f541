package fr.tallano.cwallet.cwalletsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * List of games with lookup and removal by id.
 */
public class Games extends ArrayList<Game> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Linear scan returning the first match, or null. A null id matches nothing.
     */
    public Game getGameById(String id) {
        for (Game game : this) {
            // Games with a null id are skipped rather than compared, and equals(null) is false, so
            // a null argument matches nothing.
            if (game.getId() != null && game.getId().equals(id)) {
                return game;
            }
        }
        return null;
    }

    /**
     * Removes every game whose id equals the argument. The index is stepped back after a removal,
     * so two matching games in a row are both removed.
     */
    public void removeById(String id) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getId() != null && get(i).getId().equals(id)) {
                remove(i);
                // remove shifts later games left by one; e.g. matches at 2 and 3: removing 2 moves
                // the other to 2, and i-- makes it checked next.
                i--;
            }
        }
    }
}
