/*
 * Fetches one event by id from the remote API and delivers it as an Event. run builds the query
 * arguments and starts a GET on events/<id>. The JSON object that comes back reaches
 * requestSucceed, which wraps it and passes it to the listener.
 */
package fr.tallano.cwallet.cwalletsdk.service.events;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.internal.authentication.AuthenticationManager;
import fr.tallano.cwallet.cwalletsdk.model.Event;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.events.listeners.FindEventByIdServiceListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class FindEventByIdService extends CWalletService<FindEventByIdServiceListener> {

    //Form data
    private String mEventId;

    public FindEventByIdService(Context c, String eventId, FindEventByIdServiceListener listener) {
        super(c, listener);
        mEventId = eventId;
    }

    @Override
    public void run() {
        try {
            //Fill values
            JSONObject args = new JSONObject();
            // Guests send no member_id key at all rather than an empty one, and the authentication
            // check is made before the id is read.
            if (AuthenticationManager.with(getContext()).isAuthenticated())
                args.put("member_id", AuthenticationManager.with(getContext()).getCustomerId());
            args.put("with_retailers", true);
            //Call service
            callService("events/" + mEventId, HTTPCaller.HTTPMethod.GET, args);

        } catch (Exception e) {
            // Any exception while preparing the call is wrapped in a one-element list, because the
            // listener's failure callback takes a list; nothing is thrown to the caller.
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        // The result must be a JSONObject; any other type fails this cast.
        mListener.response(new Event((JSONObject) result));
    }
}
