/*
 * Subscribes the current customer to a game by sending a cashback code. run POSTs member_id and
 * cashback_code to games/{id}/subscriptions through callService. requestSucceed only logs the
 * reply and calls the listener's no-argument response, so callers learn of success but receive no
 * data. Exceptions raised while building or sending the request reach the listener as a
 * one-element CWalletException list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.game;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameCashbackSubscriptionService extends CWalletService<GameSubscriptionServiceListener> {

    /**
     * Package-private fields, set only by the constructor.
     */
    String mGameId;
    String mBarcode;


    public GameCashbackSubscriptionService(Context context, String gameId, String barcode, GameSubscriptionServiceListener listener) {
        super(context, listener);
        mGameId = gameId;
        mBarcode = barcode;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // Unlike the find services, there is no -1 check here, so the customer id is sent
            // whatever its value.
            params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            // With org.json, putting a null value removes the key, so a null barcode means
            // cashback_code is simply absent from the request.
            params.put("cashback_code", mBarcode);
            callService("games/" + mGameId + "/subscriptions", HTTPCaller.HTTPMethod.POST, params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        Log.d("CWWS", "RESULTGAMESUBSCRIPTION = " + response);
        // The response content is discarded after logging.
        mListener.response();
    }
}
