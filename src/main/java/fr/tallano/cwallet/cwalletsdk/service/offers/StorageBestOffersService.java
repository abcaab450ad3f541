/*
 * Stores one Offers list per session through IOProgram. The key is the session id followed by this
 * class's name, so lists for the same session in other storage classes use different keys.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

public class StorageBestOffersService {

    public static void save(Context context, String sessionId, Offers offers) {
        try {
            IOProgram.save(context, offers, sessionId+StorageBestOffersService.class.getName());
        } catch (Exception e1) {
            // A save failure is only printed, and the caller is not told.
            e1.printStackTrace();
        }
    }

    /**
     * A failed or empty load gives a new empty Offers, which is saved at once so the next load
     * finds it.
     */
    public static Offers load(Context context, String sessionId) {
        Offers result = null;

        try {
            result = (Offers) IOProgram.load(context, sessionId+StorageBestOffersService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        if(result == null) {
            result = new Offers();
            save(context,sessionId, result);
        }

        return result;
    }
}
