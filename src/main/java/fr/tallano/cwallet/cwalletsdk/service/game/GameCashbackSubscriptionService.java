/*
 * Subscribes the current member to a game with a cashback code by POSTing member_id and
 * cashback_code to games/<id>/subscriptions. run builds the body and calls callService, and
 * reports any exception as a single CWalletException through onServiceFailed. On success the raw
 * result is only logged under the CWWS tag. response is then called with no data, so the listener
 * learns only that the call succeeded.
 */
package fr.tallano.cwallet.cwalletsdk.service.game;

import android.content.Context;
import android.util.Log;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.GameSubscriptionServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Service to subscribe the member to a game with a cashback code.
 */
public class GameCashbackSubscriptionService extends CWalletService<GameSubscriptionServiceListener> {

    String mGameId = null;
    String mBarcode = null;

    public GameCashbackSubscriptionService(Context context, String gameId, String barcode, GameSubscriptionServiceListener listener) {
        super(context, listener);

        mGameId = gameId;
        mBarcode = barcode;
    }

    @Override
    public void run() {

        try {

            JSONObject jsonParameters = new JSONObject();
            // Unlike the find services, the customer id is sent even when it is -1, with no check
            // for an unknown customer.
            jsonParameters.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            jsonParameters.put("cashback_code",mBarcode);

            String service= "games/"+mGameId+"/subscriptions";

            callService(service, HTTPCaller.HTTPMethod.POST, jsonParameters);

        } catch (Exception e) {

            ArrayList<CWalletException> errors = (new ArrayList<CWalletException>());
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object jsonResult) {

        Log.d ("CWWS","RESULTGAMESUBSCRIPTION = "+jsonResult);
        mListener.response();

    }
}
