/*
 * Fetches the full event list, saving it locally on success and falling back to the stored list on
 * failure. run performs the base-class run, then starts the service with this object as its
 * callback. Both failure paths still hand the listener a list: the fetched one when saving fails,
 * or the stored one when the service fails.
 */
package fr.tallano.couponnetwork.cwallet.sdk.logic.events;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.CWalletException;
import fr.tallano.couponnetwork.cwallet.sdk.logic.CwalletLogic;
import fr.tallano.couponnetwork.cwallet.sdk.logic.events.listeners.FindEventsListener;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.FindEventsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.StorageEventsService;
import fr.tallano.couponnetwork.cwallet.sdk.service.events.listeners.FindEventsServiceListener;

import java.util.ArrayList;

public class FindEventsLogic extends CwalletLogic implements FindEventsServiceListener {
    private FindEventsListener mListener;


    public FindEventsLogic(Context context, FindEventsListener listener) {
        super(context);

        this.mListener = listener;
    }

    @Override
    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            return;
        }

        FindEventsService findEventsService = new FindEventsService(this.mContext, this);

        findEventsService.run();
    }

    @Override
    public void response(Events events) {
        try {
            StorageEventsService.save(this.mContext, events);

            this.mListener.onFindEventsSucceed(events);
        } catch(Exception e ){
            e.printStackTrace();

            // The fetched list is passed along with the wrapped save or listener exception.
            this.mListener.onFindEventsFailed(events, new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {

        // Unlike the single-event fallback, this load has no try block, so an exception from it
        // escapes before the listener is called.
        Events events = StorageEventsService.load(this.mContext);

        // Only the first service error accompanies the stored list.
        this.mListener.onFindEventsFailed(events, errors.get(0));

    }

}
