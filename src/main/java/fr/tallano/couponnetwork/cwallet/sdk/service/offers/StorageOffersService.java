/*
 * Persists the current offers of each retailer through IOProgram, under the retailer id followed
 * by this class's qualified name. save only prints errors. load returns an empty Offers list when
 * no entry can be read, and saves it right away.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Offers;

public class StorageOffersService
{
    public static void save(Context context, String retailerId, Offers currentOffers)
    {
        try
        {
            IOProgram.save(context, currentOffers, retailerId + StorageOffersService.class.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static Offers load(Context context, String retailerId)
    {
        Offers userOffers = null;

        try
        {
            userOffers = (Offers) IOProgram.load(context, retailerId + StorageOffersService.class.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Covers a missing entry as well as a failed read or cast. Storing the empty list lets
        // later loads find it.
        if (userOffers == null)
        {
            userOffers = new Offers();
            save(context, retailerId, userOffers);
        }

        return userOffers;
    }
}
