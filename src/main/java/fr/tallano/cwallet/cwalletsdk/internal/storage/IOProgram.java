package fr.tallano.cwallet.cwalletsdk.internal.storage;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Classs to handle permanent data storage
 * Used to store permanent data globally by application
 */
public class IOProgram {

    /**
     * Load permanent storage content
     *
     * @param ctx      Context
     * @param filename File name
     * @return Returns loaded data instance
     */
    public static Object load(Context ctx, String filename) {
        try {
            // Throws if the file does not exist; that IOException is caught below, so a missing
            // file yields null.
            final FileInputStream fis = ctx.openFileInput(filename);
            final SafeObjectInputStream ois = new SafeObjectInputStream(fis);
            try {
                // Reads exactly one object; save writes exactly one, so the two must stay paired.
                Object returnObject = ois.readObject();
                // returnObject.getClass() would throw if the stored object was null, so the log is
                // skipped in that case.
                if (returnObject != null) Log.d("IOProgram", "serialVersionID: " + ObjectStreamClass.lookup(returnObject.getClass()).getSerialVersionUID() + " desc:" + returnObject.toString());
                return returnObject;
            } finally {
                // Nested finally ensures the file stream is closed even if closing the object
                // stream throws.
                try {
                    ois.close();
                } finally {
                    fis.close();
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            // Any read or class-resolution failure is swallowed and reported as null, the same
            // result as a missing file.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Save data in permanent storage
     *
     * @param ctx      Context
     * @param instance Data to save
     * @param filname  File name
     */
    public static void save(Context ctx, Object instance, String filname) {
        try {
            // A null instance means "clear": the file is deleted rather than written, so a later
            // load returns null.
            if (instance == null) {
                ctx.deleteFile(filname);
                return;
            }

            // MODE_PRIVATE truncates any existing file, so a failed write can leave a partial file
            // behind.
            final FileOutputStream fos = ctx.openFileOutput(filname, Context.MODE_PRIVATE);
            final ObjectOutputStream oos = new ObjectOutputStream(fos);
            try {
                oos.writeObject(instance);
                oos.flush();
            } finally {
                try {
                    oos.close();
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Instance use to load permanent storage data
     */
    private static class SafeObjectInputStream extends ObjectInputStream {
        public SafeObjectInputStream(InputStream in) throws IOException {
            super(in);
        }
    }
}
