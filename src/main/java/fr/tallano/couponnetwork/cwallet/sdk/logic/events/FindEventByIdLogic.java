/*
 * Fetches one event by id and keeps a local copy that is read back when the service fails. run
 * performs the base-class run and then starts the service with this object as its callback. On
 * success the event is stamped with the requested id, saved, then handed to the listener. On
 * service failure the stored copy, or null, goes to the listener together with the first error.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.events;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners.FindEventByIdListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.FindEventByIdService;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.StorageEventsDetailsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.listeners.FindEventByIdServiceListener;

import java.util.ArrayList;

public class FindEventByIdLogic extends CwalletLogic implements FindEventByIdServiceListener {
    private FindEventByIdListener mListener;
    private String mEventId;


    public FindEventByIdLogic(Context context, String eventId, FindEventByIdListener listener) {
        super(context);

        this.mListener = listener;
        this.mEventId = eventId;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        FindEventByIdService findEventByIdService = new FindEventByIdService(this.mContext, this.mEventId, this);

        findEventByIdService.run();
    }

    @Override
    public void response(Event event) {
        try {
            // The id the caller asked for is written onto the event before it is saved and passed
            // on.
            event.setEventIdId(this.mEventId);

            StorageEventsDetailsService.saveEventDetails(this.mContext, event);

            this.mListener.onFindEventByIdSucceed(event);
        } catch(Exception e ){
            e.printStackTrace();

            // On a save or listener error the listener still receives the event that arrived,
            // alongside the wrapped exception.
            this.mListener.onFindEventByIdFailed(event, new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        Event event = null;
        try {
            // A failed load is only printed; event then stays null and the failure is reported
            // with no stored event.
            event = StorageEventsDetailsService.loadEventDetails(this.mContext, mEventId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first service error is forwarded; the others are dropped.
        this.mListener.onFindEventByIdFailed(event, errors.get(0));

    }

}
