/*
 * Deletes the app's files directory, located as a sibling of the cache directory. It walks the
 * directory depth first and removes children before their parent.
 */
package fr.tallano.cwallet.cwalletsdk.service;

import android.content.Context;

import java.io.File;

public class ClearAllDataService {

    public static void clearApplicationData(Context context) {

        File cacheDirectory = context.getCacheDir();
        File applicationDirectory = new File(cacheDirectory.getParent());

        if (applicationDirectory.exists()) {
            String[] fileNames = applicationDirectory.list();
            // Only the entry named files is deleted. Every other entry in the app directory, the
            // cache included, is skipped.
            for (String fileName : fileNames) {
                if (!fileName.equals("files"))
                    continue;
                deleteDir(new File(applicationDirectory, fileName));
            }
        }
    }

    private static boolean deleteDir(File dir) {
        if (dir != null & dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                // Deletion stops at the first child that cannot be removed, and the false result
                // travels up so that no parent is tried.
                if (!success) {
                    return false;
                }
            }
        }

        // A directory can only be deleted once it is empty, which is why its children go first.
        return dir.delete();
    }
}
