/*
 * Persists the full Events list through IOProgram under this class's fully qualified name,
 * printing and swallowing any storage errors.
 */
package fr.tallano.cwallet.cwalletsdk.service.events;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Events;

public class StorageEventsService {

    public static void save(Context context, Events events) {
        try {
            IOProgram.save(context
                    , events
                    , StorageEventsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Events load(Context context) {
        Events toReturn = null;
        try {
            toReturn = (Events) IOProgram.load(context, StorageEventsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing readable is stored, an empty list is created and saved at once. Later loads
        // then find a stored value, and callers never get null.
        if(toReturn == null){
            toReturn = new Events();
            save(context, toReturn);
        }
        return toReturn;
    }
}
