/*
 * Deletes the app's "files" directory, located next to the cache directory under the app's private
 * data directory. The directory's contents are removed recursively, children before the directory
 * itself.
 */
package fr.tallano.couponnetwork.cwallet.sdk.service;

import android.content.Context;

import java.io.File;

public class ClearAllDataService {

    public static void clearApplicationData(Context context) {
        File cacheDirectory = context.getCacheDir();
        // The cache directory's parent is the app's data root, so "files" below is the directory
        // next to "cache".
        File applicationDirectory = new File(cacheDirectory.getParent());
        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            for (String fileName : fileNames) {
                if (fileName.equals("files")) {
                    deleteDir(new File(applicationDirectory, fileName));
                }
            }
        }
    }

    /**
     * Returns true only if every descendant and then dir itself were deleted, and stops at the
     * first child that fails. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null & dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success)
                {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
