/*
 * Subscribes the user to a game's cashback with a barcode through GameCashbackSubscriptionService,
 * and reports to a GameSubscriptionListener. The game and barcode are fixed at construction. run
 * sends the game id and barcode to the service, which calls back into response or onServiceFailed.
 * Unlike GameSubscriptionLogic, a failure is not stored for a later offline retry: the first
 * service exception goes straight to the listener.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.GameSubscriptionListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.GameCashbackSubscriptionService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

public class GameCashbackSubscriptionLogic extends CwalletLogic implements GameSubscriptionServiceListener {

    /**
     * Only its id is read, when run builds the service.
     */
    private Game mGame;
    private String mBarcode;

    private GameSubscriptionListener mListener;

    public GameCashbackSubscriptionLogic(Context context, Game game, String barcode,
                                         GameSubscriptionListener listener) {
        super(context);
        mListener = listener;
        mGame = game;
        mBarcode = barcode;
    }

    @Override
    @SuppressWarnings("all")
    public void run() {

        // A throw from the base run aborts the request without telling the listener.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        GameCashbackSubscriptionService cashbackSubscriptionService = new GameCashbackSubscriptionService(mContext,
                mGame.getId(), mBarcode, this);
        cashbackSubscriptionService.run();
    }

    @Override
    public void response() {

        // If the listener's own success handler throws, the same listener is then sent a failure
        // wrapping that exception, so one request can produce both callbacks.
        try {
            mListener.onGameSubscriptionSucceed();

        } catch (Exception e) {
            e.printStackTrace();
            mListener.onGameSubscriptionFailed(new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {

        // Only the first exception reaches the listener.
        CWalletException cWalletException = exceptions.get(0);

        if (mListener != null) {
            mListener.onGameSubscriptionFailed(cWalletException);
        }
    }
}
