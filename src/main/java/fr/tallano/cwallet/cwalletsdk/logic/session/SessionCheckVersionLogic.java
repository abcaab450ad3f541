/*
 * Runs a version check and relays its outcome to a caller-supplied listener. `run` first lets the
 * base class do its work, then builds a `SessionCheckVersionService` with this object as its
 * listener. The service reports back through `response` or `onServiceFailed`, which forward to
 * `onSessionCheckVersionSucceed` or `onSessionCheckVersionFailed`. The listener must be set before
 * `run`, because both callbacks dereference it without a null check.
 */
package fr.tallano.cwallet.cwalletsdk.logic.session;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.session.listeners.SessionCheckVersionListener;
import fr.tallano.cwallet.cwalletsdk.model.NewVersionMessage;
import fr.tallano.cwallet.cwalletsdk.service.session.SessionCheckVersionService;
import fr.tallano.cwallet.cwalletsdk.service.session.listeners.SessionCheckVersionServiceListener;

import java.util.ArrayList;

/**
 * Logic for executing SessionCheckVersionService.
 */
public class SessionCheckVersionLogic extends CwalletLogic implements SessionCheckVersionServiceListener {

    SessionCheckVersionListener mSessionCheckVersionListener;

    public SessionCheckVersionLogic(Context context, SessionCheckVersionListener sessionCheckVersionListener) {
        super(context);

        mSessionCheckVersionListener = sessionCheckVersionListener;
    }

    //--------------------------------------
    //region Logic
    //--------------------------------------

    @Override
    public void run() {
        // If the base `run` throws, the method returns without starting the service, and the
        // listener receives no callback at all.
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        final SessionCheckVersionService service = createSessionCheckVersionService();
        service.run();
    }

    //endregion

    //--------------------------------------
    // region factories
    //--------------------------------------

    protected SessionCheckVersionService createSessionCheckVersionService(){
        // Protected, so a subclass can override it to return another service. Passing `this`
        // routes the service's results back to the callbacks below.
        return new SessionCheckVersionService(mContext, this);
    }

    //endregion

    //--------------------------------------
    // region callbacks from service
    //--------------------------------------

    @Override
    public void response(NewVersionMessage newVersionMessage) {
        mSessionCheckVersionListener.onSessionCheckVersionSucceed(newVersionMessage);
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> exceptions) {
        // Only the first exception in the list reaches the listener. An empty list makes `get(0)`
        // throw `IndexOutOfBoundsException`.
        mSessionCheckVersionListener.onSessionCheckVersionFailed(exceptions.get(0));
    }

    // endregion
}
