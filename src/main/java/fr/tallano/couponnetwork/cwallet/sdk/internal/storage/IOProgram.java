/*
 * Persists one serializable object per file in the app's private storage and reads it back with
 * Java serialization. save writes the object with an ObjectOutputStream, and load reads the first
 * object from the same file name. Both close the object stream and then the file stream in nested
 * finally blocks, so the file stream is closed even when closing the outer stream throws. Neither
 * method throws: failures are printed, and load returns null.
 */
package fr.tallano.couponnetwork.cwallet.sdk.internal.storage;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class IOProgram {

	public static Object load(Context context, String filePath) {

		try {
            // A missing file raises FileNotFoundException, which is an IOException, so load
            // returns null for it just as it does for a stored null.
            FileInputStream fis = context.openFileInput(filePath);
            SafeObjectInputStream objectSafeInputStream = new SafeObjectInputStream(fis);
			Object result;
			try {
				result = objectSafeInputStream.readObject();
                // result.getClass() would throw if the stored object was null, so the log is skipped
                // in that case.
                if (result != null) Log.d("IOProgram", "serialVersionID: " + ObjectStreamClass.lookup(result.getClass()).getSerialVersionUID() + " desc:" + result.toString());
			}
			finally {

				try {
                    objectSafeInputStream.close();
                }
				finally {
					fis.close();
				}
			}
			return result;
		}
		catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
			return null;
		}
	}

    private static class SafeObjectInputStream extends ObjectInputStream {
        public SafeObjectInputStream(InputStream inputStream) throws IOException {
            super(inputStream);
        }
    }

	public static void save(Context context, Object obj, String filePath) {
		try {
			// MODE_PRIVATE replaces any existing file of that name.
			FileOutputStream receiver = context.openFileOutput(filePath, Context.MODE_PRIVATE);
			ObjectOutputStream output = new ObjectOutputStream(receiver);
			try {
				output.writeObject(obj);
				output.flush();
			}
			finally {
				try {
					output.close();
				}
				finally {
					receiver.close();
				}
			}
		} catch (Exception e) {
            e.printStackTrace();
		}
		
	}
}
