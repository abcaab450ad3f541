/*
 * Wipes all stored info by clearing the app's files directory.
 */
package fr.tallano.cwallet.cwalletsdk.service;

import android.content.Context;

public class DeleteAllInfoService {

    public static void deleteAllInfo(Context ctx){

        ClearAllDataService.clearApplicationData(ctx);
    }
}
