/*
 * Fetches the list of games with a GET on games. It adds member_id only when the customer id is
 * not -1 and sets per_page to 1000. run only builds the parameters and calls callService; an
 * exception there is wrapped in a one-element list and sent to onServiceFailed. requestSucceed
 * treats the result as a JSONArray, builds one Game per element into a Games collection in array
 * order, then calls response once.
 */
package fr.tallano.cwallet.cwalletsdk.service.game;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Game;
import fr.tallano.cwallet.cwalletsdk.model.Games;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.game.listeners.FindGamesServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service to get the list of games.
 */
public class FindGamesService extends CWalletService<FindGamesServiceListener> {

    public FindGamesService(Context context, FindGamesServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {

        try {

            // Init parameters
            JSONObject jsonParameters = new JSONObject();

            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            if (customerId != -1)
                 jsonParameters.put("member_id", customerId);

            jsonParameters.put("per_page",1000);

            String service = "games";

            callService(service, HTTPCaller.HTTPMethod.GET, jsonParameters);


        } catch (Exception e) {
            ArrayList<CWalletException> errors = (new ArrayList<CWalletException>());
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }

    }


    @Override
    public void requestSucceed(Object jsonResult) {

        Games games = new Games();

        JSONArray result = (JSONArray)jsonResult;

        // An empty array still ends in a call to response, with an empty Games.
        for (int i = 0;i<result.length();i++)
        {
            // optJSONObject gives null for an element that is not a JSON object, and that null
            // goes straight to the Game constructor.
            JSONObject jsonObject = result.optJSONObject(i);
            Game game = new Game (jsonObject);
            games.add(game);
        }

        mListener.response(games);

    }
}
