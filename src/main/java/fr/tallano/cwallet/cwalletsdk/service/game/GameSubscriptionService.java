/*
 * Subscribes the current member to a game by POSTing to games/<id>/subscriptions, and can tie the
 * subscription to an associative project. run builds the body and callService sends it. Any
 * exception on the way is wrapped in a one-element list for onServiceFailed. requestSucceed logs
 * the raw result under the CWWS tag and calls response with no arguments.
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
 * Service to subscribe the member to a game, optionally for an associative project.
 */
public class GameSubscriptionService extends CWalletService<GameSubscriptionServiceListener> {

    String mGameId = null;
    String mCptCauseProjectId = null;

    public GameSubscriptionService(Context context, String gameId, String cptCauseProjectId, GameSubscriptionServiceListener listener) {
        super(context, listener);

        mGameId = gameId;
        mCptCauseProjectId = cptCauseProjectId;
    }

    @Override
    public void run() {

        try {

            JSONObject jsonParameters = new JSONObject();
            // The customer id is sent as it is, even -1, with no check for an unknown customer.
            jsonParameters.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            // A null project id leaves associative_project_id out of the body entirely, while an
            // empty string would still be sent.
            if (mCptCauseProjectId!=null)
                jsonParameters.put("associative_project_id", mCptCauseProjectId);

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
