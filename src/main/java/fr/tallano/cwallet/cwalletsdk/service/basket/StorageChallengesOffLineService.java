/*
 * Stores offline-validated challenges as a BasketsOffLine through IOProgram under this class's own
 * name, which keeps them apart from the offline basket saved by StorageBasketOffLineService.
 * Loading removes old items, re-saves if any were removed, and otherwise falls back to a newly
 * saved empty object.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;

public class StorageChallengesOffLineService
{
    /**
     * Save challenges users validated when the Internet connection is lost
     *
     * @param context
     * @param basketItemOffLines
     */
    public static void saveChallengesOffLine(Context context, BasketsOffLine basketItemOffLines)
    {
        try
        {
            // Save errors are printed and swallowed, so callers get no return value or exception
            // either way.
            IOProgram.save(context, basketItemOffLines, StorageChallengesOffLineService.class.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Get challenges users validated when the Internet connection is lost
     *
     * @param context
     */
    public static BasketsOffLine loadChallengesOffLine(Context context)
    {
        BasketsOffLine basketItemOffLines = null;
        try
        {
            basketItemOffLines = (BasketsOffLine) IOProgram.load(context, StorageChallengesOffLineService.class.getName());
            if(basketItemOffLines != null)
            {
                if(basketItemOffLines.deleteOldBasketItems())
                    saveChallengesOffLine(context, basketItemOffLines);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(basketItemOffLines == null)
        {
            basketItemOffLines = new BasketsOffLine();
            // Storing the empty object at once means a later load returns it instead of repeating
            // this fallback.
            saveChallengesOffLine(context, basketItemOffLines);
        }
        return basketItemOffLines;
    }
}
