/*
 * Fetches one game by id through FindGameService and reports the outcome to a FindGameListener,
 * with local storage as a fallback. On success the game is saved before the listener is told. On
 * failure the copy last saved for the same id is loaded and handed to the listener with the first
 * service error, so the caller still has data to show. Nothing is fetched until run is called.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGameListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.FindGameService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.StorageGamesDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.FindGameServiceListener;

import java.util.ArrayList;

public class FindGameLogic extends CwalletLogic implements FindGameServiceListener {

    private FindGameListener mListener;
    /**
     * Used both for the remote lookup and as the key for the stored fallback in onServiceFailed.
     */
    private final String mGameId;

    public FindGameLogic(Context context, String gameId, FindGameListener listener) {
        super(context);
        mListener = listener;
        mGameId = gameId;
    }

    @Override
    @SuppressWarnings("all")
    public void run() {

        // If the base run throws, the lookup is abandoned and no listener callback fires.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        FindGameService findGameService = new FindGameService(mContext, mGameId, this);
        findGameService.run();
    }

    @Override
    public void response(Game game) {
        // Saving first means the stored copy already holds this game when the listener runs, so a
        // later failure can fall back to it.
        StorageGamesDetailsService.saveGameDetails(mContext, game);
        mListener.onFindGameSucceed(game);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        if (mListener != null) {
            Game gameFromCache = null;
            // A failed read is only printed, and the listener is still called, with a null game.
            try {
                gameFromCache = StorageGamesDetailsService.loadGameDetails(mContext, mGameId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first exception of the list is passed on.
            mListener.onFindGameFailed(gameFromCache, exceptions.get(0));
        }
    }
}
