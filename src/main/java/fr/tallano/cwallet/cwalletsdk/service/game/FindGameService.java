/*
 * Fetches a single game and hands it to the listener. The constructor stores the id. run builds a
 * GET on games/<id> and passes it to callService. requestSucceed treats the result as a
 * JSONObject, builds a Game from it and calls response. Any exception while building or starting
 * the call is wrapped in a one-element error list and reported through onServiceFailed.
 */
package fr.tallano.cwallet.cwalletsdk.service.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.FindGameServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Service to get a game by its id.
 */
public class FindGameService extends CWalletService<FindGameServiceListener> {

    private String mGameId;

    public FindGameService(Context context, String gameId, FindGameServiceListener listener) {
        super(context, listener);
        mGameId = gameId;
    }

    @Override
    public void run() {

        try {

            // Init parameters
            JSONObject jsonParameters = new JSONObject();

            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            // A customer id of -1 means no known customer, so member_id is left out instead of
            // being sent as -1.
            if (customerId != -1)
                 jsonParameters.put("member_id", customerId);

            String service = "games/"+mGameId;

            callService(service, HTTPCaller.HTTPMethod.GET, jsonParameters);


        } catch (Exception e) {
            ArrayList<CWalletException> errors = (new ArrayList<CWalletException>());
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }

    }


    @Override
    public void requestSucceed(Object jsonResult) {

        Game game = new Game ((JSONObject)jsonResult);
        mListener.response(game);

    }
}
