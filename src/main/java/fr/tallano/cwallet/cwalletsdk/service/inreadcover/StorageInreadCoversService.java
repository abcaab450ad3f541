/*
 * Persists one InreadCovers list through IOProgram, keyed by this class's name; save only prints
 * errors, and load never returns null.
 */
package fr.tallano.cwallet.cwalletsdk.service.inreadcover;

import android.content.Context;

import fr.tallano.cwallet.cwalletsdk.internal.storage.IOProgram;
import fr.tallano.cwallet.cwalletsdk.model.InreadCovers;

public class StorageInreadCoversService {
    public static void save(Context context, InreadCovers inreadCovers){
        try {
            IOProgram.save(context,inreadCovers, StorageInreadCoversService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static InreadCovers load(Context context){
        InreadCovers covers = null;
        try {
            covers = (InreadCovers) IOProgram.load(context,StorageInreadCoversService.class.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unreadable store yields an empty list, which is saved so later loads find
        // it.
        if(covers == null){
            covers = new InreadCovers();
            StorageInreadCoversService.save(context,covers);
        }

        return covers;


    }
}
