package fr.tallano.cwallet.cwalletsdk.service.basket;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Baskets;

/**
 * Service to load and save explicitly the basket offer user
 */
public class StorageBasketService {

    /**
     * Save the basket offers of a retailer in the phone
     *
     * @param context
     * @param retailerId
     * @param baskets
     */
    public static void saveBasket(Context context, String retailerId,Baskets baskets) {
        try {
            // The retailer id is the storage key. A null id becomes the key "null" through the
            // concatenation.
            IOProgram.save(context, baskets, ""+retailerId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Load the basket offers of a retailer, saving an empty basket if none is stored
     *
     * @param context
     * @param retailerId
     */
    public static Baskets loadBasket(Context context,String retailerId) {
        Baskets baskets = null;
        try {
            // A read failure or wrong type is logged and treated as no stored basket.
            baskets = (Baskets) IOProgram.load(context, ""+retailerId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Never returns null. An empty basket is created and saved when none can be loaded.
        if(baskets==null) {
            baskets = new Baskets();
            saveBasket(context,retailerId, baskets);
        }

        return baskets;
    }
}
