/*
 * Subscribes the user to a game's cashback offer by sending the game's id and a barcode to
 * GameCashbackSubscriptionService, then relays the outcome to a GameSubscriptionListener. Success
 * and service failure both reach the same listener, and only the first service exception is passed
 * on.
 */
package fr.tallano.cwallet.cwalletsdk.logic.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.service.game.GameCashbackSubscriptionService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

public class GameCashbackSubscriptionLogic extends CwalletLogic implements GameSubscriptionServiceListener {

    private GameSubscriptionListener mListener;
    private Game mGame;
    private String mBarcode;

    public GameCashbackSubscriptionLogic(Context context, Game game, String barcode, GameSubscriptionListener listener) {
        super(context);
        mListener = listener;
        mGame = game;
        mBarcode = barcode;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }
        // mGame must be non-null here, because its id is read before the service starts.
        new GameCashbackSubscriptionService(mContext, mGame.getId(), mBarcode, this).run();
    }

    @Override
    public void response() {
        try {
            mListener.onGameSubscriptionSucceed();
        } catch (Exception e) {
            e.printStackTrace();
            // If the listener's own success callback throws, that exception is wrapped and sent to
            // the same listener's failure callback.
            mListener.onGameSubscriptionFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> cWalletExceptions) {
        // This is read before the null check, so an empty list fails even when there is no
        // listener.
        CWalletException cWalletException = cWalletExceptions.get(0);
        if (mListener != null) {
            mListener.onGameSubscriptionFailed(cWalletException);
        }
    }
}
