/*
 * Requests the event list with a GET on "events" and turns the returned JSON into an Events
 * collection. Only the first page is requested, with up to 99 entries per page. requestSucceed
 * reads the "items" array and adds one Event per entry, keeping the server's order, then passes
 * the collection to the listener. Exceptions thrown while building or sending the request reach
 * the listener through onServiceFailed as a single-element list.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.events;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.internal.HTTPCaller;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.service.base.CWalletService;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.listeners.FindEventsServiceListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service for event retrieve
 */
public class FindEventsService extends CWalletService<FindEventsServiceListener> {
    public FindEventsService(Context context, FindEventsServiceListener listener) {
        super(context, listener);
    }


    @Override
    public void run() {
        try {
            JSONObject jsonParams = new JSONObject();
            // Only page 1 is asked for, so any events beyond the first 99 are not returned by this
            // service.
            jsonParams.put("per_page", 99);
            jsonParams.put("page", 1);
            callService("events", HTTPCaller.HTTPMethod.GET, jsonParams);
        } catch (Exception e) {
            ArrayList<CWalletException> errorList = new ArrayList<CWalletException>();
            errorList.add(new CWalletException(e));
            mListener.onServiceFailed(errorList);
        }
    }

    @Override
    public void requestSucceed(Object response) {
        Events events = new Events();
        JSONObject object = (JSONObject) response;
        // Precondition: the response object carries an "items" array. optJSONArray yields null
        // when the array is missing, and the loop then cannot call length().
        JSONArray jArr = object.optJSONArray("items");
        for (int i = 0; i < jArr.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that null is passed
            // straight to the Event constructor.
            JSONObject eventJSON = jArr.optJSONObject(i);
            Event event = new Event(eventJSON);
            events.add(event);
        }

        mListener.response(events);
    }
}
