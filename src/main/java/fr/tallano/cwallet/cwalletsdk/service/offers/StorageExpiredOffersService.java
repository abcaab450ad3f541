/*
 * Stores the Offers list that this class keeps for each session through IOProgram, keyed by the
 * session id followed by this class's name. Read and write errors are printed and swallowed.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

public class StorageExpiredOffersService {

    public static void save(Context context, String sessionId, Offers offers) {
        try {
            IOProgram.save(context, offers, sessionId+StorageExpiredOffersService.class.getName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static Offers load(Context context, String sessionId) {
        Offers result = null;

        try {
            result = (Offers) IOProgram.load(context, sessionId+StorageExpiredOffersService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        // A missing or unreadable entry gives a new empty Offers, which is saved straight away so
        // the session gets an entry.
        if(result == null) {
            result = new Offers();
            save(context, sessionId, result);
        }

        return result;
    }
}
