/*
 * Subscribes the current customer to a game, optionally tied to a cause project. run POSTs to the
 * same games/{id}/subscriptions path as the cashback variant, but carries associative_project_id
 * instead of a cashback code. requestSucceed logs the reply and signals success through the
 * listener's no-argument response. Exceptions raised while building or sending the request go to
 * onServiceFailed as a one-element CWalletException list.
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

public class GameSubscriptionService extends CWalletService<GameSubscriptionServiceListener> {

    String mGameId;
    /**
     * Holds the causeId constructor argument; it may be null.
     */
    String mCptCauseProjectId;


    public GameSubscriptionService(Context context, String gameId, String causeId, GameSubscriptionServiceListener listener) {
        super(context, listener);
        mGameId = gameId;
        mCptCauseProjectId = causeId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            // The customer id is sent unchecked, including -1.
            params.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            // The explicit null check keeps associative_project_id out of the request when no
            // cause was given.
            if (mCptCauseProjectId != null)
                params.put("associative_project_id", mCptCauseProjectId);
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
        mListener.response();
    }
}
