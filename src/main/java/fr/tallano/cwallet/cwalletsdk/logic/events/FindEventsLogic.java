/*
 * Fetches the events list through FindEventsService, which calls back into this object, and
 * mirrors the list into local storage. A successful result is saved before the listener sees it. A
 * service failure hands the listener the last saved list alongside the first error, giving callers
 * the stale data.
 */
package fr.tallano.cwallet.cwalletsdk.logic.events;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.CWalletException;
import fr.tallano.cwallet.cwalletsdk.logic.CwalletLogic;
import fr.tallano.cwallet.cwalletsdk.logic.events.listeners.FindEventsListener;
import fr.tallano.cwallet.cwalletsdk.model.Events;
import fr.tallano.cwallet.cwalletsdk.service.events.FindEventsService;
import fr.tallano.cwallet.cwalletsdk.service.events.StorageEventsService;
import fr.tallano.cwallet.cwalletsdk.service.events.listeners.FindEventsServiceListener;

import java.util.ArrayList;

public class FindEventsLogic extends CwalletLogic implements FindEventsServiceListener {
    private FindEventsListener mListener;

    public FindEventsLogic(Context context, FindEventsListener listener) {
        super(context);
        mListener = listener;
    }

    public void run() {
        try {
            super.run();
        } catch (Exception e) {
            // The base check failed and the listener is not called.
            return;
        }
        FindEventsService eventsService = new FindEventsService(mContext, this);
        eventsService.run();
    }


    @Override
    public void response(Events events) {
        try {
            StorageEventsService.save(mContext, events);
            mListener.onFindEventsSucceed(events);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when saving or the success callback throws; the fresh list is still passed
            // along with the wrapped exception.
            mListener.onFindEventsFailed(events, new CWalletException(e));
        }
    }

    @Override
    public void onServiceFailed(ArrayList<CWalletException> errors) {
        Events campaigns = StorageEventsService.load(mContext);
        mListener.onFindEventsFailed(campaigns, errors.get(0));
    }
}
