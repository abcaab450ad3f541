/*
 * Stores a ChallengeOffers list per retailer through IOProgram, under the retailer id joined to
 * this class's qualified name. save and load print errors and continue. load returns an empty list
 * when nothing is stored or reading fails, and persists that empty list at once.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.offers;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.ChallengeOffers;

public class StorageChallengeOffersService
{
    public static void save(Context context, String retailerId, ChallengeOffers currentOffers)
    {
        try
        {
            // The class name is a fixed suffix, so distinct retailer ids give distinct keys;
            // retailer "12" maps to "12" followed by the class name.
            IOProgram.save(context, currentOffers, retailerId + StorageChallengeOffersService.class.getName());
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    public static ChallengeOffers load(Context context, String retailerId)
    {
        ChallengeOffers challengeOffers = null;

        try
        {
            challengeOffers = (ChallengeOffers) IOProgram.load(context, retailerId + StorageChallengeOffersService.class.getName());
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        // Covers both a missing entry and a failed read. The stored empty list keeps later loads
        // from hitting the same miss.
        if (challengeOffers == null)
        {
            challengeOffers = new ChallengeOffers();
            save(context, retailerId, challengeOffers);
        }

        return challengeOffers;
    }
}
