/*
 * Subscribes the user to a game for a given cause project through GameSubscriptionService, and
 * reports to a GameSubscriptionListener. When the service fails with the error code
 * "no_connection", the game is put in the offline queue kept by StorageGamesOffLineService, and
 * the listener receives that queue through onGameSubscriptionOffLineSucceed. Other errors are
 * reported as plain failures. SynchronyGamesSubscriptionLogic later replays the queue by running
 * this class once for each stored game.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.GameSubscriptionService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.StorageGamesOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

public class GameSubscriptionLogic extends CwalletLogic implements GameSubscriptionServiceListener {

    private Game mGame;
    private String mCptCauseProjectId;

    private GameSubscriptionListener mListener;

    public GameSubscriptionLogic(Context context, Game game, String cptCauseProjectId,
                                 GameSubscriptionListener listener) {
        super(context);
        mListener = listener;
        mGame = game;
        mCptCauseProjectId = cptCauseProjectId;
    }

    @Override
    @SuppressWarnings("all")
    public void run() {

        try {
            // A throw from the base run aborts the subscription with no callback.
            super.run();
        } catch (Exception e) {
            return;
        }

        GameSubscriptionService subscriptionService = new GameSubscriptionService(mContext, mGame.getId(),
                mCptCauseProjectId, this);
        subscriptionService.run();
    }

    @Override
    public void response() {

        try {
            // If the success handler throws, the listener is also sent a failure wrapping that
            // exception.
            mListener.onGameSubscriptionSucceed();

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGameSubscriptionFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {

        CWalletException cWalletException = exceptions.get(0);

        // Only this exact error code is treated as offline; every other code goes to
        // onGameSubscriptionFailed.
        if ("no_connection".equals(cWalletException.getErrorCode())) {
            // on sauvegarde la subscription on local
            Games offLineGames = StorageGamesOffLineService.loadGamesOffLine(mContext);
            Game g = offLineGames.getGameById(mGame.getId());

            // The lookup by id keeps duplicates out of the queue. Subscribing twice to the same
            // game while offline stores it once, yet both calls report an offline success with the
            // unchanged queue.
            if (g == null) {
                offLineGames.add(mGame);
                StorageGamesOffLineService.saveGamesOffLine(mContext, offLineGames);
            }

            if (mListener != null) {
                // The listener receives the whole offline queue, not just this game.
                mListener.onGameSubscriptionOffLineSucceed(offLineGames);
            }

        } else {
            if (mListener != null) {
                mListener.onGameSubscriptionFailed(cWalletException);
            }
        }
    }
}
