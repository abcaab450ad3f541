/*
 * Fetches the list of games from the remote API and hands it to the listener as a Games
 * collection. run sends a GET to games with an optional member_id and a page size, through the
 * base class's callService. requestSucceed expects a JSON array and turns each element into a
 * Game, in array order. Failures while building or sending the request are reported to the
 * listener as a one-element list of CWalletException.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.FindGamesServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindGamesService extends CWalletService<FindGamesServiceListener> {


    public FindGamesService(Context context, FindGamesServiceListener listener) {
        super(context, listener);
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            // Same rule as for a single game: a customer id of -1 means none is known, and the
            // member_id parameter is omitted.
            if(customerId != -1)
                params.put("member_id", customerId);
            // Asks for up to 1000 games per page; only this one page is ever requested, so any
            // further games are not fetched.
            params.put("per_page", 1000);
            callService("games", HTTPCaller.HTTPMethod.GET, params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        Games games = new Games();
        // A response that is not a JSON array throws ClassCastException here, outside run's try
        // block. An empty array gives an empty Games.
        JSONArray jsonArray = (JSONArray) response;
        for(int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject returns null for an element that is not an object, and that null is
            // passed straight to the Game constructor.
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            Game game = new Game(jsonObject);
            games.add(game);
        }
        mListener.response(games);
    }
}
