/*
 * Receives the request's id with the loaded bitmap, or null on failure.
 */
package fr.tallano.ugarit;

import android.graphics.Bitmap;

/**
 * @see Ugarit
 *
 */
public interface CallBackListener {
	void callBack(Object id, Bitmap bmp);
}
