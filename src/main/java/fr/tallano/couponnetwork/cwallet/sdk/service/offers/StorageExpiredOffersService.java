/*
 * Persists the expired offers of each retailer through IOProgram, keyed by the retailer id
 * followed by this class's qualified name. save prints and ignores errors. load falls back to an
 * empty Offers list and writes it back when nothing can be read.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public class StorageExpiredOffersService
{
    public static void save(Context context, String retailerId, Offers currentOffers)
    {
        try
        {
            // The key suffix differs from the other offer stores, so expired offers never
            // overwrite a retailer's current or best offers.
            IOProgram.save(context, currentOffers, retailerId + StorageExpiredOffersService.class.getName());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static Offers load(Context context, String retailerId)
    {
        Offers userOffers = null;

        try
        {
            userOffers = (Offers) IOProgram.load(context, retailerId + StorageExpiredOffersService.class.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Null here means no entry or a failed read; saving the empty list creates the entry for
        // later loads.
        if (userOffers == null)
        {
            userOffers = new Offers();
            save(context, retailerId, userOffers);
        }

        return userOffers;
    }
}
