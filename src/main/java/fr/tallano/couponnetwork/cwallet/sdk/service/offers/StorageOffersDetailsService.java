/*
 * Caches single offer details in one IOProgram entry named after this class, shared across
 * retailers. saveOfferDetails and loadOfferDetails are the public entry points; both read the
 * whole list through the private load, and saving writes it back whole. An offer is identified by
 * its offer id plus its retailer id, and at most 50 are kept, oldest first out.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offer;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public class StorageOffersDetailsService
{
    /**
     * Private, so the list is written only after the add-and-trim step of saveOfferDetails.
     */
    private static void save(Context context, Offers currentOffers)
    {
        try
        {
            IOProgram.save(context, currentOffers, StorageOffersDetailsService.class.getName());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * An empty fallback list is not persisted here; it exists only until the next save.
     */
    private static Offers load(Context context)
    {
        Offers offers = null;

        try
        {
            offers = (Offers) IOProgram.load(context, StorageOffersDetailsService.class.getName());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        if (offers == null)
            offers = new Offers();

        return offers;
    }

    public static void saveOfferDetails(Context context, Offer offer)
    {
        try
        {
            Offers offers = load(context);
            // Dropping the previous copy before adding moves a re-saved offer to the end and keeps
            // one entry per id pair.
            offers.removeById(offer.getOfferId(), offer.getRetailerId());
            offers.add(offer);

            // Drop the oldest entry once more than 50 details are stored
            if (offers.size() > 50)
                offers.remove(0);

            // With 50 stored, adding a new offer gives 51, and the trim removes index 0, leaving
            // 50 to save.
            save(context, offers);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static Offer loadOfferDetails(Context context, String offerId, String retailer_id)
    {
        Offer offer = null;

        try
        {
            // Gives null when no entry matches both ids, or when reading fails.
            offer = load(context).getOfferByIdFromListOffers(offerId, retailer_id);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return offer;
    }
}
