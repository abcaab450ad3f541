/*
 * Keeps a persisted cache of event details through IOProgram, keyed by this class's name.
 * saveEventDetails loads the cached list, drops any entry with the same id, appends the new event,
 * and trims the list back to 50 before writing it. loadEventDetails looks an event up by id in
 * that list. Every error is printed and swallowed, so neither public method throws.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.events;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Event;
import fr.tallano.couponnetwork.cwallet.sdk.model.Events;

public class StorageEventsDetailsService {

    private static void save(Context context, Events events){
        try {
            IOProgram.save(context, events, StorageEventsDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to an empty Events when nothing is stored or loading fails. Unlike
     * StorageEventsService, it does not write that empty list back.
     */
    private static Events load(Context context){
        Events events = null;
        try {
            events = (Events) IOProgram.load(context, StorageEventsDetailsService.class.getName());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(events==null){
            events = new Events();
        }
        return events;
    }

    public static void saveEventDetails(Context context, Event event){
        try {
            Events events = load(context);
            // Removing the entry with the same id first keeps one copy per id, so a re-saved event
            // moves to the end of the list.
            events.remove(events.getEventById(event.getId()));
            events.add(event);
            // Example: with 50 cached events and a new id, the list reaches 51. Index 0, the
            // oldest insertion, is then removed, leaving 50.
            if(events.size()>50)events.remove(0);
            save(context, events);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if an exception is thrown; otherwise it returns whatever getEventById yields
     * for the id.
     */
    public static Event loadEventDetails(Context context, String id){
        Event event = null;
        try {
            Events events = load(context);
            event = events.getEventById(id);
        }catch (Exception e){
            e.printStackTrace();
        }
        return event;
    }
}
