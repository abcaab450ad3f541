/*
 * Stores one Offers list per session through IOProgram, keyed by the session id followed by this
 * class's name. Errors are printed and swallowed.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

public class StorageOffersService {

    public static void save(Context context, String sessionId, Offers offers) {
        try {
            IOProgram.save(context, offers, sessionId+StorageOffersService.class.getName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static Offers load(Context context, String sessionId) {
        Offers result = null;

        try {
            result = (Offers) IOProgram.load(context, sessionId+StorageOffersService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        // When the load fails or finds nothing, an empty Offers is created and saved, so load
        // never returns null.
        if(result == null) {
            result = new Offers();
            save(context, sessionId, result);
        }

        return result;
    }
}
