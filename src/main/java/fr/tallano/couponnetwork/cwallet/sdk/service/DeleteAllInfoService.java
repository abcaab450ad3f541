/*
 * Deletes local info by delegating to ClearAllDataService, which removes the app's files
 * directory.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service;

import android.content.Context;

public class DeleteAllInfoService {

    public static void deleteAllInfo(Context context) {
        // Clear Data
        ClearAllDataService.clearApplicationData(context);
    }
}
