/*
 * Fetches one game by id through FindGameService, with this object acting as the service's
 * listener. On success the game is stored locally before the caller is told. On failure the last
 * stored copy for the same id is loaded and handed to the caller with the first service error, so
 * the caller can still show cached data.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.FindGameListener;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.service.game.FindGameService;
import fr.tallano.cwallet.cwalletsdk.service.game.StorageGamesDetailsService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.FindGameServiceListener;

import java.util.ArrayList;

public class FindGameLogic extends CwalletLogic implements FindGameServiceListener {
    private FindGameListener mListener;
    private final String mGameId;

    public FindGameLogic(Context context, String gameId, FindGameListener listener) {
        super(context);
        mListener = listener;
        mGameId = gameId;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception exception) {
            // If the base run throws, processing ends here: no request starts and the listener
            // gets no callback.
            return;
        }
        new FindGameService(mContext, mGameId, this).run();
    }

    @Override
    public void response(Game game) {
        StorageGamesDetailsService.saveGameDetails(mContext, game);
        mListener.onFindGameSucceed(game);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        if (mListener != null) {
            Game game;
            try {
                game = StorageGamesDetailsService.loadGameDetails(mContext, mGameId);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed cache read still reports the failure, with a null game.
                game = null;
            }
            // Expects the service to pass at least one exception, and only the first is forwarded.
            mListener.onFindGameFailed(game, exceptions.get(0));
        }
    }
}
