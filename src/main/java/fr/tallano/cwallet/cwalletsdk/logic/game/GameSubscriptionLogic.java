/*
 * Subscribes a game, optionally tied to a cause project id, through GameSubscriptionService. When
 * the service fails with the error code "no_connection", the game is instead queued in offline
 * storage, and the listener receives the whole offline queue through its offline-success callback.
 * Other errors go to the failure callback. A game already queued under the same id is not added
 * again.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.model.Games;
import fr.tallano.cwallet.cwalletsdk.service.game.GameSubscriptionService;
import fr.tallano.cwallet.cwalletsdk.service.game.StorageGamesOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

public class GameSubscriptionLogic extends CwalletLogic implements GameSubscriptionServiceListener {
    private GameSubscriptionListener mListener;
    private Game mGame;
    private String mCptCauseProjectId;

    public GameSubscriptionLogic(Context context, Game game, String cptCauseProjectId, GameSubscriptionListener listener) {
        super(context);
        mListener = listener;
        mGame = game;
        mCptCauseProjectId = cptCauseProjectId;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // A throwing base run is reported to the listener, wrapped in a CWalletException,
            // before returning.
            if (mListener != null) mListener.onGameSubscriptionFailed(new CWalletException(e));
            return;
        }
        new GameSubscriptionService(mContext, mGame.getId(), mCptCauseProjectId, this).run();
    }

    @Override
    public void response() {
        try {
            mListener.onGameSubscriptionSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGameSubscriptionFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
        CWalletException cWalletException = cWalletExceptions.get(0);
        // Example: with a queue of [A], subscribing B offline saves [A, B], while subscribing A
        // again leaves [A] unsaved but still reports [A].
        if("no_connection".equals(cWalletException.getErrorCode())){
            Games games = StorageGamesOffLineService.loadGamesOffLine(mContext);
            Game gameOffline = games.getGameById(mGame.getId());
            if(gameOffline == null){
                // The passed Game object is queued as is, and mCptCauseProjectId is not written
                // into it here.
                games.add(mGame);
                StorageGamesOffLineService.saveGamesOffLine(mContext, games);
            }

            if (mListener != null) {
                // The offline queue is reported even when the game was already in it.
                mListener.onGameSubscriptionOffLineSucceed(games);
            }
        } else {
            if (mListener != null) {
                mListener.onGameSubscriptionFailed(cWalletException);
            }
        }
    }
}
