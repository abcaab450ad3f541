/*
 * Caches the details of single challenge offers in one IOProgram entry keyed by this class's name
 * alone, shared by all sessions. saveChallengeOfferDetails loads the whole list, replaces any
 * entry for the same offer and retailer, appends the new offer, trims the oldest entry and writes
 * the list back. loadChallengeOfferDetails loads the list and searches it. Errors are printed and
 * swallowed, so callers never see an exception.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffer;
import fr.tallano.cwallet.cwalletsdk.model.ChallengeOffers;

public class StorageChallengeOfferDetailsService {

    private static void save(Context context, ChallengeOffers offers) {
        try {
            IOProgram.save(context, offers, StorageChallengeOfferDetailsService.class.getName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private static ChallengeOffers load(Context context) {
        ChallengeOffers result = null;

        try {
            result = (ChallengeOffers) IOProgram.load(context, StorageChallengeOfferDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        // An empty list is not written back here; the entry is written only once an offer is
        // saved.
        if(result == null) {
            result = new ChallengeOffers();
        }

        return result;
    }

    public static void saveChallengeOfferDetails(Context context, ChallengeOffer offer) {
        try {
            ChallengeOffers offers = load(context);
            // Removing first keeps one entry per offer and retailer pair and moves an updated
            // offer to the end.
            offers.removeById(offer.getOfferId(), offer.getRetailerId());
            offers.add(offer);
            // Caps the cache at 50 entries: adding a 51st drops index 0, the entry inserted
            // earliest.
            if(offers.size() > 50)
                offers.remove(0);
            save(context, offers);
        } catch(Exception e) { e.printStackTrace(); }
    }

    public static ChallengeOffer loadChallengeOfferDetails(Context context, String offerId, String retailerId) {
        ChallengeOffer result = null;

        try {
            ChallengeOffers offers = load(context);
            // If loading or searching throws, result stays null.
            result = offers.getOfferByIdFromListOffers(offerId, retailerId);
        } catch(Exception e) { e.printStackTrace(); }

        return result;
    }
}
