/*
 * Keeps a local cache of detailed events, persisted through IOProgram under this class's fully
 * qualified name. Each public call loads the whole list first. saveEventDetails then changes the
 * list and writes it back, while loadEventDetails only reads from it. Storage errors are printed
 * and swallowed, never thrown to the caller.
 */
package fr.tallano.cwallet.cwalletsdk.service.events;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Event;
import fr.tallano.cwallet.cwalletsdk.model.Events;

public class StorageEventsDetailsService {

    private static void save(Context context, Events events) {
        try {
            IOProgram.save(context
                    , events
                    , StorageEventsDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Events load(Context context) {
        // A failed or empty read yields an empty Events; unlike StorageEventsService, this empty
        // list is not written back until a later save.
        Events alreadyDetails = null;
        try {
            alreadyDetails = (Events) IOProgram.load(context, StorageEventsDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(alreadyDetails == null){
            alreadyDetails = new Events();
        }
        return alreadyDetails;
    }

    public static void saveEventDetails(Context context, Event event) {
        try {
            Events alreadyDetails = load(context);
            // A copy already cached is replaced, so each event is stored once.
            alreadyDetails.remove(alreadyDetails.getEventById(event.getId()));
            alreadyDetails.add(event);
            // Caps the cache at 50 entries. New or refreshed events go to the end, so index 0
            // holds the least recently saved one; adding a 51st event drops that entry and leaves
            // 50.
            if(alreadyDetails.size() > 50){
                alreadyDetails.remove(0);
            }
            save(context, alreadyDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Event loadEventDetails(Context context, String idEvent) {
        try {
            Events alreadyDetails = load(context);
            return alreadyDetails.getEventById(idEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned only when loading or the lookup throws; otherwise the caller gets
        // whatever getEventById returns.
        return null;
    }
}
