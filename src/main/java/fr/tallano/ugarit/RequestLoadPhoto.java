package fr.tallano.ugarit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Builder for one load: set options with the chained methods, then call a target method to start
 * it.
 */
public class RequestLoadPhoto {
	public static final int K_I_LOAD_NORMAL = 0;
	public static final int K_I_LOAD_WITH_CALL_BACK = 1;

	public String urlPhoto;

	public ImageView imageView = null;
	public CallBackListener callBackListener = null;
	public Object id = null;
	public View progressView = null;

	/**
	 * When false, both memory and disk lookups are skipped and the downloaded bytes are not
	 * written to disk.
	 */
	public boolean useCash = true;

	public int typeLoad = K_I_LOAD_NORMAL;

	private Ugarit mUgarit;

	private Drawable mDrawable = null;
	/**
	 * -1 means no resize; only widths smaller than the decoded bitmap shrink it.
	 */
	public int widthPhoto = -1;

	public RequestLoadPhoto(Ugarit Ugarit, String aUrl) {
		urlPhoto = aUrl;
		mUgarit = Ugarit;
	}

	/**
	 * 
	 * Load et retourne une photo par la Callback passée en paramètre.
	 * 
	 * @param aCallBackListener
	 */
	public void target(CallBackListener aCallBackListener) {
		// typeLoad must be set before loadNow, which branches on it.
		typeLoad = K_I_LOAD_WITH_CALL_BACK;
		callBackListener = aCallBackListener;

		// si il n'y a pas d'url : on callback immediatemment
		if (urlPhoto == null || urlPhoto.trim().length() == 0) {
			if (callBackListener != null)
				callBackListener.callBack(id, null);
			return;
		}

		// A hit is returned synchronously on the calling thread; loadNow then does not repeat the
		// lookup path.
		Bitmap img = null;
		// on recherche dans le cache
		if (useCash)
			img = mUgarit.getImageFromCashe(urlPhoto);

		// si l'image a etait trouver dans le cache ou sur la memoire flash.
		if (img != null) {
			if (callBackListener != null)
				callBackListener.callBack(id, img);
		} else
			mUgarit.loadNow(this);
	}

	/**
	 * Affiche une photo dans une imageview
	 * 
	 * @param aImageView
	 */
	public void target(ImageView aImageView) {
		typeLoad = K_I_LOAD_NORMAL;

		imageView = aImageView;
		if (imageView == null)
			return;

		// Clears any previous bitmap so a recycled view never shows a stale image while loading.
		if (mDrawable != null)
			imageView.setImageDrawable(mDrawable);
		else
			imageView.setImageBitmap(null);

		// si url null
		if (urlPhoto == null || urlPhoto.trim().length() == 0) {
			if (progressView != null)
				progressView.setVisibility(View.GONE);
			return;
		}

		// The view is tagged with the URL in loadNow; the background result is shown only if the
		// tag still matches.
		mUgarit.loadNow(this);

	}

	/**
	 * Permet de metttre une image par default
	 * 
	 * @param aDrawable
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto defaultImage(Drawable aDrawable) {
		mDrawable = aDrawable;
		return this;
	}

	/**
	 * @param aview
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto waitView(View aview) {
		progressView = aview;
		return this;
	}

	/**
	 * @param anId
	 *            any object
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto setId(Object anId) {
		id = anId;
		return this;
	}

	/**
	 * @param aboolean
	 *            true / false
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto useCash(boolean aboolean) {
		useCash = aboolean;
		return this;
	}

	/**
	 * @param aInt taille de la photo voulu
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto resize(int aInt) {
		widthPhoto = aInt;
		return this;
	}
}
