/*
 * Fetches the full games list through FindGamesService and relays the outcome to a
 * FindGamesListener, keeping StorageGamesService as a fallback copy. A successful list is saved
 * before the listener is told. A failure hands the listener the list last saved, along with a new
 * CWalletException built from the first service error. Nothing happens until run is called.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.game;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.game.listeners.FindGamesListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Games;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.FindGamesService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.StorageGamesService;
import fr.tallano.couponnetwork.cwallet.sdk.service.game.listeners.FindGamesServiceListener;

import java.util.ArrayList;

public class FindGamesLogic extends CwalletLogic implements FindGamesServiceListener {

    private FindGamesListener mListener;

    public FindGamesLogic(Context context, FindGamesListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    @SuppressWarnings("all")
    public void run() {

        // Any exception from the base run ends the call with no callback to the listener.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        // FindGamesLogic.this is this object, so the service reports back through response and
        // onServiceFailed below.
        FindGamesService findGamesService = new FindGamesService(mContext, FindGamesLogic.this);
        findGamesService.run();
    }

    @Override
    public void response(Games games) {
        StorageGamesService.save(mContext, games);
        mListener.onFindGamesSucceed(games);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        if (mListener != null) {
            Games gamesFromCache = StorageGamesService.load(mContext);
            // The first service error is wrapped in a new CWalletException, where FindGameLogic
            // passes it on unchanged.
            mListener.onFindGamesFailed(gamesFromCache, new CWalletException(exceptions.get(0)));
        }
    }
}
