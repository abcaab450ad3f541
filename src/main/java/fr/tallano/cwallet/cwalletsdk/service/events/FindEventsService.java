/*
 * Requests the event list from the events endpoint and turns each returned item into an Event,
 * collected in one Events container. run sets the paging arguments and starts the GET, and any
 * setup exception goes to onServiceFailed. requestSucceed reads the items array from the JSON
 * object response and delivers the filled container to the listener in a single call.
 */
package fr.tallano.cwallet.cwalletsdk.service.events;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.internal.HTTPCaller;
import fr.tallano.cwallet.cwalletsdk.model.Event;
import fr.tallano.cwallet.cwalletsdk.model.Events;
import fr.tallano.cwallet.cwalletsdk.service.base.CWalletService;
import fr.tallano.cwallet.cwalletsdk.service.events.listeners.FindEventsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindEventsService extends CWalletService<FindEventsServiceListener> {

    public FindEventsService(Context c, FindEventsServiceListener listener) {
        super(c, listener);
    }

    @Override
    public void run() {
        try {
            //Fill values
            JSONObject args = new JSONObject();
            // One fixed page of up to 99 entries is requested and no later page is asked for, so
            // at most that first page reaches the listener.
            args.put("per_page", 99);
            args.put("page", 1);
            //Call service
            callService("events", HTTPCaller.HTTPMethod.GET, args);
        } catch (Exception e) {
            ArrayList<CWalletException> errors = new ArrayList<CWalletException>();
            errors.add(new CWalletException(e));
            mListener.onServiceFailed(errors);
        }
    }

    @Override
    public void requestSucceed(Object result) {
        Events events = new Events();
        JSONObject globalResult = (JSONObject) result;
        JSONArray eventsArray = globalResult.optJSONArray("items");
        // Items are added in array order, so the listener sees them in the order the response
        // lists them.
        for (int i = 0; i < eventsArray.length(); i++) {
            JSONObject eventObject = eventsArray.optJSONObject(i);
            Event tmpEvent = new Event(eventObject);
            events.add(tmpEvent);
        }
        mListener.response(events);
    }
}
