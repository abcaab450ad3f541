/*
 * Stores one ChallengeOffers list per session through IOProgram. The key is the session id
 * followed by this class's name. load never returns null: when reading fails or nothing is stored,
 * it creates an empty list and saves it.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffers;

public class StorageChallengeOffersService {

    public static void save(Context context, String sessionId, ChallengeOffers offers) {
        try {
            IOProgram.save(context, offers, sessionId+StorageChallengeOffersService.class.getName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static ChallengeOffers load(Context context, String sessionId) {
        ChallengeOffers result = null;

        try {
            result = (ChallengeOffers) IOProgram.load(context, sessionId+StorageChallengeOffersService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        if(result == null) {
            result = new ChallengeOffers();
            // Writing the empty list back means the next load for this session finds an entry.
            save(context, sessionId, result);
        }

        return result;
    }
}
