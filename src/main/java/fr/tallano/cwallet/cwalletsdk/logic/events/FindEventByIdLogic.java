/*
 * Fetches one event by id through FindEventByIdService, which calls back into this object, and
 * keeps the details in local storage. On success the event is stamped with the requested id,
 * stored, then delivered. On service failure the previously stored copy, possibly null, is
 * delivered with the first error.
 */
package fr.tallano.cwallet.cwalletsdk.logic.events;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.events.listeners.FindEventByIdListener;
import fr.tallano.cwallet.cwalletsdk.model.Event;
import fr.tallano.cwallet.cwalletsdk.service.events.FindEventByIdService;
import fr.tallano.cwallet.cwalletsdk.service.events.StorageEventsDetailsService;
import fr.tallano.cwallet.cwalletsdk.service.events.listeners.FindEventByIdServiceListener;

import java.util.ArrayList;

public class FindEventByIdLogic extends CwalletLogic implements FindEventByIdServiceListener {
    private FindEventByIdListener mListener;
    private String mEventId;

    public FindEventByIdLogic(Context context, String eventId, FindEventByIdListener listener) {
        super(context);
        mListener = listener;
        mEventId = eventId;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // A throwing base check ends the request without calling the listener.
            return;
        }
        FindEventByIdService findEventByIdService = new FindEventByIdService(mContext, mEventId, this);
        findEventByIdService.run();
    }


    @Override
    public void response(Event event) {
        try {
            event.setEventIdId(mEventId);
            StorageEventsDetailsService.saveEventDetails(mContext, event);
            mListener.onFindEventByIdSucceed(event);
        } catch (Exception e) {
            e.printStackTrace();
            // Storing or the success callback threw, so the same event goes out as a failure and
            // both callbacks may fire.
            mListener.onFindEventByIdFailed(event, new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        Event event = null;
        try {
            // If loading throws, event stays null.
            event = StorageEventsDetailsService.loadEventDetails(mContext, mEventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onFindEventByIdFailed(event, errors.get(0));
    }
}
