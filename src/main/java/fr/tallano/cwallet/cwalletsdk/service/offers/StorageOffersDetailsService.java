/*
 * Caches the details of single offers in one IOProgram entry keyed only by this class's name, not
 * per session. saveOfferDetails loads the list, drops any entry for the same offer and retailer,
 * appends the new offer, trims the list to 50 and saves it. loadOfferDetails searches the loaded
 * list. Exceptions are printed and not passed to callers.
 */
package fr.tallano.cwallet.cwalletsdk.service.offers;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Offer;
import fr.tallano.cwallet.cwalletsdk.model.Offers;

public class StorageOffersDetailsService {

    private static void save(Context context, Offers offers) {
        try {
            IOProgram.save(context, offers, StorageOffersDetailsService.class.getName());
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private static Offers load(Context context) {
        Offers result = null;

        try {
            result = (Offers) IOProgram.load(context, StorageOffersDetailsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        // The empty fallback is not saved here; it is written only through saveOfferDetails.
        if(result == null) {
            result = new Offers();
        }

        return result;
    }

    public static void saveOfferDetails(Context context, Offer offer) {
        try {
            Offers offers = load(context);
            // Replacing rather than duplicating keeps one entry per offer and retailer pair, with
            // the newest at the end.
            offers.removeById(offer.getOfferId(), offer.getRetailerId());
            offers.add(offer);
            // With 50 entries stored, adding one makes 51, and index 0, the entry inserted
            // earliest, is dropped.
            if(offers.size() > 50)
                offers.remove(0);
            save(context, offers);
        } catch(Exception e) { e.printStackTrace(); }
    }

    public static Offer loadOfferDetails(Context context, String offerId, String retailerId) {
        Offer result = null;

        try {
            Offers offers = load(context);
            // A failure leaves result null.
            result = offers.getOfferByIdFromListOffers(offerId, retailerId);
        } catch(Exception e) { e.printStackTrace(); }

        return result;
    }
}
