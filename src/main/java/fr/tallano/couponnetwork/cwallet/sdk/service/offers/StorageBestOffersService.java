/*
 * Persists the best offers of each retailer through IOProgram. Entries are keyed by the retailer
 * id followed by this class's qualified name, so each retailer and each storage class gets its own
 * entry. load falls back to an empty Offers list and stores it when nothing can be read.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public class StorageBestOffersService
{
    public static void save(Context context, String retailerId, Offers currentOffers)
    {
        try
        {
            // A failed save is only printed; the method returns normally either way.
            IOProgram.save(context, currentOffers, retailerId + StorageBestOffersService.class.getName());
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    public static Offers load(Context context, String retailerId)
    {
        Offers userOffers = null;

        try
        {
            userOffers = (Offers) IOProgram.load(context, retailerId + StorageBestOffersService.class.getName());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        // A missing or unreadable entry leaves null here. Writing the empty list back means the
        // next load finds a stored value.
        if (userOffers == null)
        {
            userOffers = new Offers();
            save(context, retailerId, userOffers);
        }

        return userOffers;
    }
}
