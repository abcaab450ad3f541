/*
 * Replays the queued offline game subscriptions one at a time and reports once the queue is
 * drained. The queue is loaded at construction. run starts a GameSubscriptionLogic for the first
 * game with this object as its listener, and each success or failure callback drops the head game,
 * saves the shorter queue and starts the next one, so calls are chained, never run in parallel.
 * Only the last callback decides the outcome. If a replay comes back offline, the chain stops and
 * a no_connection error is reported.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.SynchronyGamesSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.StorageGamesOffLineService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

public class SynchronyGamesSubscriptionLogic extends CwalletLogic implements GameSubscriptionServiceListener,
        GameSubscriptionListener {

    private SynchronyGamesSubscriptionListener mListener;
    /**
     * In-memory queue; index 0 is the game currently being subscribed, which the callbacks remove.
     */
    private Games mOfflines;

    public SynchronyGamesSubscriptionLogic(Context context, SynchronyGamesSubscriptionListener listener) {
        super(context);
        mListener = listener;
        mOfflines = StorageGamesOffLineService.loadGamesOffLine(mContext);
    }

    @Override
    @SuppressWarnings("all")
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }
        // With an empty or missing queue nothing is started, so success is reported at once.
        if (!synchroNextGame() && mListener != null) {
            mListener.onSynchronyGamesSubscriptionSucceed();
        }
    }

    private boolean synchroNextGame() {
        boolean hasNext = false;
        // Returns true when a subscription was started, so the caller knows a later callback will
        // continue the chain and must not report completion itself.
        if (mOfflines != null && mOfflines.size() > 0) {
            hasNext = true;
            Game g = mOfflines.get(0);
            GameSubscriptionLogic subscribeLogic = new GameSubscriptionLogic(mContext, g, g.getCptCauseProjectId(),
                    this);
            subscribeLogic.run();
        }
        return hasNext;
    }

    @Override
    public void response() { } // it's a service call

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) { } // it's a service call

    @Override
    public void onGameSubscriptionSucceed() {
        // The head is removed and saved before the next start, so the stored queue never holds
        // games already processed.
        mOfflines.remove(0);
        StorageGamesOffLineService.saveGamesOffLine(mContext, mOfflines);
        if (!synchroNextGame()) {
            if (mListener != null) {
                mListener.onSynchronyGamesSubscriptionSucceed();
            }
        }
    }

    @Override
    public void onGameSubscriptionFailed(CWalletException e) {
        // A failed game is dropped like a successful one, not retried. Only the last game's result
        // reaches the listener: with A then B queued, A failing and B succeeding ends in
        // onSynchronyGamesSubscriptionSucceed.
        mOfflines.remove(0);
        StorageGamesOffLineService.saveGamesOffLine(mContext, mOfflines);

        if (!synchroNextGame()) {
            if (mListener != null) {
                mListener.onSynchronyGamesSubscriptionFailed(e);
            }
        }
    }

    @Override
    public void onGameSubscriptionOffLineSucceed(Games games) {
        // mOfflines is not advanced and no next game starts, so the chain stops here. The game
        // stays at the head of the stored queue for a later run.
        if (mListener != null) {
            mListener.onSynchronyGamesSubscriptionFailed(CWalletException.getCWalletException(this.mContext,
                    "no_connection"));
        }
    }
}
