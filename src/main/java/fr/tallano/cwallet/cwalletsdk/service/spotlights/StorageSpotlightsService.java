/*
 * Saves the Spotlights collection through IOProgram under this class's name and reads it back.
 * load falls back to a new Spotlights whenever nothing can be read or the stored value has another
 * type, and it saves that fallback at once. Save failures are printed and otherwise ignored.
 */
package fr.tallano.cwallet.cwalletsdk.service.spotlights;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.Spotlights;

public class StorageSpotlightsService {

    public static void save(Context context, Spotlights spotlights) {
        try {
            IOProgram.save(context , spotlights, StorageSpotlightsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Spotlights load(Context context) {
        Spotlights spotlights = null;

        try {
            spotlights = (Spotlights) IOProgram.load(context, StorageSpotlightsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (spotlights == null) {
            spotlights = new Spotlights();
            save(context, spotlights);
        }

        return spotlights;
    }

}
