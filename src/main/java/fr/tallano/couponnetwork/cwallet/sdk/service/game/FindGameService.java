/*
 * Fetches one game by its id from the remote API and hands it to the listener as a Game. run
 * builds the GET parameters, adding the signed-in customer's id as member_id when one is known,
 * and passes them to the base class's callService. requestSucceed handles the successful response
 * by wrapping the JSON object in a Game. Any exception raised while building or sending the
 * request is wrapped in a one-element list of CWalletException and reported through
 * onServiceFailed.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.game;

import android.content.Context;
import android.util.Log;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.internal.authentication.AuthenticationManager;
import fr.tallano.couponnetwork.cwallet.sdk.model.Game;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.FindGameServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindGameService extends CWalletService<FindGameServiceListener> {


    /**
     * Set once in the constructor and only read in run to build the request path.
     */
    private String mGameId;

    public FindGameService(Context context, String gameId, FindGameServiceListener listener) {
        super(context, listener);
        mGameId = gameId;
    }

    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            int customerId = AuthenticationManager.with(getContext()).getCustomerId();
            // -1 is treated as no known customer, so member_id is left out of the request rather
            // than sent as -1.
            if(customerId != -1)
                params.put("member_id", customerId);
            // The id is concatenated as is, so a null id yields the path games/null.
            callService("games/" + mGameId , HTTPCaller.HTTPMethod.GET, params);
        } catch (Exception e) {
            ArrayList<CWalletException> exceptions = new ArrayList<>();
            exceptions.add(new CWalletException(e));
            mListener.onServiceFailed(exceptions);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        Log.d("CWWS", "RESULTGETGAME = " + response);
        // The success payload must be a JSON object; any other type throws ClassCastException
        // here, outside the try block in run, so onServiceFailed is not called.
        JSONObject jsonObject = (JSONObject) response;
        Game game = new Game(jsonObject);
        mListener.response(game);
    }
}
