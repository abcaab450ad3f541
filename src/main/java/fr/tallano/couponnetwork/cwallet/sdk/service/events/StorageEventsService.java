/*
 * Persists the events list through IOProgram, keyed by this class's name. load returns the stored
 * list, or creates, saves and returns an empty one. Errors are printed, never thrown.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.events;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;

public class StorageEventsService {

    static public void save(Context context, Events events){
        try {
            IOProgram.save(context, events, StorageEventsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static public Events load(Context context){
        Events events = null;
        try {
            events = (Events) IOProgram.load(context, StorageEventsService.class.getName());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(events==null){
            events = new Events();
            // Writing the empty list means later loads find a stored value instead of taking this
            // path again.
            save(context, events);
        }
        return events;
    }
}
