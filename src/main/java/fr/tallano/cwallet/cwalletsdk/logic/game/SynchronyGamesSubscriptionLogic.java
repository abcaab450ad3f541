/*
 * Replays offline-queued game subscriptions one after another. The queue is loaded from offline
 * storage at construction. run starts a GameSubscriptionLogic for the head game with this object
 * as its listener, and each success or failure callback drops the head, saves the shorter queue
 * and starts the next game. When the queue empties, the final outcome depends only on the last
 * game handled. A new no-connection fallback stops the chain with a "no_connection" failure.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.SynchronyGamesSubscriptionListener;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.model.Games;
import fr.tallano.cwallet.cwalletsdk.service.game.StorageGamesOffLineService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

public class SynchronyGamesSubscriptionLogic extends CwalletLogic implements GameSubscriptionServiceListener, GameSubscriptionListener {
    private SynchronyGamesSubscriptionListener mListener;
    private Games mOfflines;

    public SynchronyGamesSubscriptionLogic(Context context, SynchronyGamesSubscriptionListener listener) {
        super(context);
        mListener = listener;
        mOfflines = StorageGamesOffLineService.loadGamesOffLine(mContext);
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // An empty or missing queue counts as an immediate success.
        if (!synchroNextGame() && mListener != null) {
            mListener.onSynchronyGamesSubscriptionSucceed();
        }
    }

    // Starts the subscription of the first pending offline game; returns false when none is left.
    private boolean synchroNextGame() {
        if (mOfflines != null && mOfflines.size() > 0) {
            Game game = mOfflines.get(0);
            new GameSubscriptionLogic(mContext, game, game.getCptCauseProjectId(), this).run();
            return true;
        }
        return false;
    }

    /**
     * Left empty because the nested GameSubscriptionLogic reports through the
     * GameSubscriptionListener callbacks below.
     */
    @Override
    public void response() {
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
    }

    @Override
    public void onGameSubscriptionSucceed() {
        // Index 0 is always the game in flight, so removing it before starting the next game keeps
        // the queue in step.
        mOfflines.remove(0);
        StorageGamesOffLineService.saveGamesOffLine(mContext, mOfflines);
        boolean hasStartedSubscription = synchroNextGame();
        if (!hasStartedSubscription) {
            if (mListener != null) {
                mListener.onSynchronyGamesSubscriptionSucceed();
            }
        }
    }

    @Override
    public void onGameSubscriptionFailed(CWalletException cWalletExceptions) {
        mOfflines.remove(0);
        StorageGamesOffLineService.saveGamesOffLine(mContext, mOfflines);
        // Example: with a queue of [A, B], if A fails and B succeeds, the chain ends in the
        // success callback and A's error is dropped.
        boolean hasStartedSubscription = synchroNextGame();
        if (!hasStartedSubscription) {
            if (mListener != null) {
                mListener.onSynchronyGamesSubscriptionFailed(cWalletExceptions);
            }
        }
    }

    @Override
    public void onGameSubscriptionOffLineSucceed(Games games) {
        // The head game stays queued because no callback removes it, so a later run tries it
        // again.
        if (mListener != null) {
            mListener.onSynchronyGamesSubscriptionFailed(CWalletException.getCWalletException(mContext, "no_connection"));
        }
    }
}
