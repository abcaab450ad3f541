/*
 * Saves and loads the offline basket through IOProgram under a fixed key, the fully qualified name
 * of this class. Loading prunes old items, re-saves when any were removed, and never returns null.
 */
package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.BasketsOffLine;

public class StorageBasketOffLineService
{
    /**
     * Save basket of offers when the Internet connection is lost
     *
     * @param context
     * @param basketItemOffLines
     */
    public static void saveBasketOffLine(Context context, BasketsOffLine basketItemOffLines)
    {
        try {
            IOProgram.save(context, basketItemOffLines, StorageBasketOffLineService.class.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get basket of offers when the Internet connection is lost
     *
     * @param context
     */
    public static BasketsOffLine loadBasketOffLine(Context context)
    {
        BasketsOffLine basketItemOffLines = null;
        try {
            basketItemOffLines = (BasketsOffLine) IOProgram.load(context, StorageBasketOffLineService.class.getName());
            if(basketItemOffLines != null)
            {
                // A true result from deleteOldBasketItems means the stored copy changed, so it is
                // written back; on false nothing is saved.
                if(basketItemOffLines.deleteOldBasketItems())
                    saveBasketOffLine(context, basketItemOffLines);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing entry or any load failure ends here. An empty BasketsOffLine is created and
        // stored so the next load finds it.
        if(basketItemOffLines==null)
        {
            basketItemOffLines = new BasketsOffLine();
            saveBasketOffLine(context, basketItemOffLines);
        }
        return basketItemOffLines;
    }
}
