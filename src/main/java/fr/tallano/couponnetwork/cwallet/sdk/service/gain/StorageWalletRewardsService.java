/*
 * Persists a Rewards object through IOProgram, keyed by this class's name. load returns the stored
 * value, or creates, saves and returns an empty one when nothing can be read.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service.gain;

import android.content.Context;

import fr.tallano.couponnetwork.cwallet.sdk.internal.storage.IOProgram;
import fr.tallano.couponnetwork.cwallet.sdk.model.Rewards;

/**
 * Service to store Rewards
 */
public class StorageWalletRewardsService {


    /**
     * Exceptions are swallowed without being printed, unlike in load.
     */
    static public void save(Context context, Rewards gain) {
        try {
            IOProgram.save(context, gain, StorageWalletRewardsService.class.getName());
        } catch (Exception e) {

        }
    }

    static public Rewards load(Context context) {
        Rewards gain = null;
        try {
            gain = (Rewards) IOProgram.load(context, StorageWalletRewardsService.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (gain == null) {
            gain = new Rewards();
            // Storing the new empty Rewards means later loads read it back instead of creating
            // another.
            save(context, gain);
        }
        return gain;
    }
}
