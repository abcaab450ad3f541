/*
 * Fetches the full game list through FindGamesService. A successful result is saved to local
 * storage and then given to the listener. On failure the stored list is loaded and passed on with
 * the first service error, wrapped in a new CWalletException, so callers still get cached games
 * when the request fails.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.FindGamesListener;
import fr.tallano.cwallet.cwalletsdk.model.Games;
import fr.tallano.cwallet.cwalletsdk.service.game.FindGamesService;
import fr.tallano.cwallet.cwalletsdk.service.game.StorageGamesService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.FindGamesServiceListener;

import java.util.ArrayList;

public class FindGamesLogic extends CwalletLogic implements FindGamesServiceListener {
    private FindGamesListener mListener;

    public FindGamesLogic(Context context, FindGamesListener listener) {
        super(context);
        mListener = listener;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // If the base run throws, the request is not started and the listener gets no
            // callback.
            return;
        }
        new FindGamesService(mContext, this).run();
    }

    @Override
    public void response(Games games) {
        StorageGamesService.save(mContext, games);
        mListener.onFindGamesSucceed(games);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
        if (mListener != null) {
            Games games = StorageGamesService.load(mContext);
            mListener.onFindGamesFailed(games, new CWalletException(cWalletExceptions.get(0)));
        }
    }
}
