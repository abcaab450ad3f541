package fr.tallano.ugarit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

/**
 * 
 * Va permettre de charger une image http(s)<br>
 * et de la mettre en cashe sur le device ou en memoire.
 * 
 */
public class Ugarit {
	// nombre de threads
	public static int K_I_THREAD_COUNT = 5;
	// pourcentage que pourra utiliser le cache en mémoire par rapport à la
	// mémoire générale (par défaut utilisera 1/8 de la mémoire génêrale)
	// Plus on augmente ce pourcentage, plus on utilise de la mémoire mais plus
	// les performances sont importantes (affichage d'images plus rapides)
	public static int K_I_PERSENT_MEMORY = 8;
	// time out pour le chargement d'une image (en millisecondes)
	public static int K_I_TIME_OUT = 15000;

	/**
	 * Log tag for load success and failure messages.
	 */
	private static String Tag = "Ugarit";

	protected HashMap<View, String> mMapViews;
	protected LruCache<String, Bitmap> mMemoryCache;
	protected Context mContext;
	protected Handler handler;
	protected ArrayList<String> mLstUrlOnLoad;

	protected ExecutorService mExecutorService;
	private static Ugarit mInstanceUgarit;

	/**
	 * Not synchronized: two first calls on different threads can create two instances, the later
	 * one kept.
	 */
	public static Ugarit instance(Context aContext) {
		if (mInstanceUgarit == null)
			mInstanceUgarit = new Ugarit(aContext);
		return mInstanceUgarit;
	}

	public Ugarit(Context aContext) {
		// The constructor replaces the shared instance, so calling it directly changes what
		// instance() returns.
		mInstanceUgarit = this;
		mContext = aContext;

		// on calcul le nombre de kilo-octets disponible
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Sizes are in kilobytes; e.g. a 64MB heap gives 65536 KB / 8 = 8192 KB of bitmaps.
		final int cacheSize = maxMemory / K_I_PERSENT_MEMORY;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {

				// The cache size will be measured in kilobytes rather than number
				// of items.
				if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) >= 12) {
					// Must use the same unit as cacheSize, kilobytes, or eviction triggers at the
					// wrong total.
					return bitmap.getByteCount() / 1024;
				} else {
					return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
				}
			}
		};

		mMapViews = new HashMap<View, String>();
		handler = new Handler(Looper.getMainLooper());
		mLstUrlOnLoad = new ArrayList<String>();
		// Created once, so at most K_I_THREAD_COUNT downloads run at the same time.
		mExecutorService = Executors.newFixedThreadPool(K_I_THREAD_COUNT);

	}

	/**
	 * url to load
	 * 
	 * @param aUrl
	 *            String to load
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto loadPhoto(String aUrl) {
		return new RequestLoadPhoto(this, aUrl);
	}

	/**
	 * <b>retourne l'image si elle a été mise en cashe </b> <br>
	 * 
	 * @param keyimage
	 *            url de l'image
	 * @return bitmap si trouvé
	 */
	public Bitmap getImageFromCashe(String keyimage) {
		// Falls back to the disk file and promotes a decoded hit into memory, so later calls stay
		// in memory.
		if (keyimage != null && keyimage.length() > 0) {
			// exist in cache ?
			Bitmap imgCache = null;

			// on charge le bitmap en cash
			synchronized (mMemoryCache) {
				// LruCache.get also updates recency, so even reads go through the lock.
				imgCache = mMemoryCache.get(keyimage);
			}

			if (imgCache != null) {
				return imgCache;
			} else {
				byte[] outFileByte = (byte[]) ManagerCacheImages
						.loadImage(keyimage, mContext);
				if (outFileByte != null) {
					imgCache = getImageBitmap(outFileByte);
					// addImageInCash ignores a null bitmap, so undecodable disk files are not
					// cached in memory.
					addImageInCash(keyimage, imgCache);
					return imgCache;
				}
				return null;
			}

		}

		return null;
	}

	/**
	 * <b>ajoute l'image au cash</b> <br>
	 * 
	 * @param keyimage
	 *            url de l'image
	 * @param img
	 *            l'image a mettre en cash
	 */
	public void addImageInCash(String keyimage, Bitmap img) {
		if (keyimage != null && img != null)
			synchronized (mMemoryCache) {
				mMemoryCache.put(keyimage, img);
			}
	}

	/**
	 * <b>ajoute l'image au cash et sur le disk</b> <br>
	 * 
	 * @param keyimage
	 *            url de l'image
	 * @param img
	 *            l'image a mettre en cash
	 */
	public void addImageInCashAndDisk(String keyimage, Bitmap img) {
		// Stores a PNG re-encoding of the bitmap, which may differ in size and format from the
		// downloaded bytes.
		addImageInCash(keyimage, img);
		try {
			ManagerCacheImages.addImage(keyimage, bitmapToByteArray(img),
					mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>Clear all images on Cash </b> <br>
	 * 
	 */
	public void clearCash() {
		// Clear the cache class
		mMemoryCache.evictAll();
	}

	/**
	 * <b>Supprime une image du cash </b> <br>
	 * 
	 * @param keyimage
	 *            url de l'image
	 */
	public void deleteImage(String keyimage) {
		// Only memory is cleared; the disk copy remains and getImageFromCashe will reload it.
		if (keyimage != null)
			mMemoryCache.remove(keyimage);
	}

	/**
	 * url to load
	 * 
	 * @param aUrl
	 *            String to load
	 * @return RequestLoadPhoto
	 */
	public RequestLoadPhoto from(String aUrl) {
		return new RequestLoadPhoto(this, aUrl);
	}

	public void loadNow(final RequestLoadPhoto aPhotoToLoad) {
		Bitmap lImgCache;
		lImgCache = null;

		//RECHERCHE DANS LE CACHE
		if (aPhotoToLoad.useCash)
			lImgCache = getImageFromCashe(aPhotoToLoad.urlPhoto);

		//SWITCH
		switch (aPhotoToLoad.typeLoad) {
		case RequestLoadPhoto.K_I_LOAD_NORMAL:
			// on test si le bitmap a etait trouver dans le cache ou sur la
			// memoire flash.
			if (lImgCache != null) {
				// Requires an imageView; the K_I_LOAD_NORMAL path from target() returns early when
				// it is null.
				aPhotoToLoad.imageView.setImageBitmap(lImgCache);
				// The tag is the URL the view now expects; background results for other URLs are
				// dropped.
				aPhotoToLoad.imageView.setTag(aPhotoToLoad.urlPhoto);

				// The entry is removed so a later miss for this view is not mistaken for a load
				// already in flight.
				synchronized (mMapViews) {
					mMapViews.remove(aPhotoToLoad.imageView);
				}
				// si la view de progression a été assignée : on la ferme
				if (aPhotoToLoad.progressView != null)
					aPhotoToLoad.progressView.setVisibility(View.GONE);
			} else {
				// si la view de progression a été assignée : on l'affiche
				if (aPhotoToLoad.progressView != null)
					aPhotoToLoad.progressView.setVisibility(View.VISIBLE);

				// si tag null ou dif
				aPhotoToLoad.imageView.setTag(aPhotoToLoad.urlPhoto);
				// Skips a duplicate only when the same view already waits for the same URL; a new
				// URL replaces the entry and starts another load.
				synchronized (mMapViews) {
				if (mMapViews.get(aPhotoToLoad.imageView) != null
						&& mMapViews.get(aPhotoToLoad.imageView).equals(
								aPhotoToLoad.urlPhoto)) {
					// on deja declanche le load on ne fait rien
					return;
				} else
					// on ajoute a un Map pour mettre a jour les listes
					// asyncrones
					mMapViews.put(aPhotoToLoad.imageView,
							aPhotoToLoad.urlPhoto);
				}

				//SUBMIT A LA FILE POUR LOADER

				mExecutorService.submit(new PhotosLoader(aPhotoToLoad));

			}

			break;

		case RequestLoadPhoto.K_I_LOAD_WITH_CALL_BACK:

			// si deja en cash
			if (lImgCache != null) {
				if (aPhotoToLoad.callBackListener != null)
					aPhotoToLoad.callBackListener.callBack(aPhotoToLoad.id,
							lImgCache);
			} else {
				// si il n'y a pas de callBackListener et que ca se charge deja
				// on ne fait rien
				synchronized (mLstUrlOnLoad) {
				if (aPhotoToLoad.callBackListener == null
						&& mLstUrlOnLoad.contains(aPhotoToLoad.urlPhoto))
					return;

				// Added even when already present, and removed once per finished load, so
				// duplicates are kept in count.
				mLstUrlOnLoad.add(aPhotoToLoad.urlPhoto);
				}
				mExecutorService.submit(new PhotosLoader(aPhotoToLoad));
			}
		}
	}

	// Charge la photo en tâche de fond puis la livre sur le thread UI
	class PhotosLoader implements Runnable {
		RequestLoadPhoto photoToLoad;

		PhotosLoader(RequestLoadPhoto photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {

			Bitmap bitmap = null;
			try {

				//RECHERCHE CASH
				if (photoToLoad.useCash)
					bitmap = getImageFromCashe(photoToLoad.urlPhoto);

				//SI IL N'Y EST PAS
				if (bitmap == null) {
					//RECUPERE L'IMAGE ADRESSE
					byte[] outFileByte = loadImageFromUrl(photoToLoad.urlPhoto);
					//SI ON A UN RESULTAT ET QUE l'ON VEUT METTRE EN CASH
					if (outFileByte != null && photoToLoad.useCash)
						ManagerCacheImages.addImage(photoToLoad.urlPhoto,
								outFileByte, mContext);
					//RECUPERE L'IMAGE
					bitmap = getImageBitmap(outFileByte);
				}

				//SI ON A RECUPERE L'IMAGE
				if (bitmap != null) {
					//SI ON DOIT LA RESIZE
					if (photoToLoad.widthPhoto > 0
							&& photoToLoad.widthPhoto < bitmap.getWidth())
						bitmap = resizeBitmap(bitmap, photoToLoad.widthPhoto);
					//ON L'AJOUTE DANS LE DISK ET DAN LE CASH
					if (photoToLoad.useCash)
						addImageInCashAndDisk(photoToLoad.urlPhoto, bitmap);
				}

				//SWITCH
				switch (photoToLoad.typeLoad) {
				case RequestLoadPhoto.K_I_LOAD_NORMAL:

					if (photoToLoad.imageView != null) {
						// SI ON FAIT UN CHANGEMENT SUR L'IMAGE
						String lUrlVue;
						synchronized (mMapViews) {
							lUrlVue = mMapViews.get(photoToLoad.imageView);
						}
						if (bitmap != null && lUrlVue != null) {

							final Bitmap bmp = bitmap;
							handler.post(new Runnable() {
								public void run() {
									// SI LE TAG DE l'URL == celle de l'image
									if (photoToLoad.imageView.getTag() != null
											&& photoToLoad.imageView.getTag()
													.toString()
													.equals(photoToLoad.urlPhoto)) {

										Animation alphaUp = AnimationUtils
												.loadAnimation(mContext,
														android.R.anim.fade_in);
										photoToLoad.imageView
												.startAnimation(alphaUp);

										photoToLoad.imageView
												.setImageBitmap(bmp);
									}

									// SI LA PROGRESS ON LE REMVOIE
									if (photoToLoad.progressView != null)
										photoToLoad.progressView
												.setVisibility(View.GONE);
								}
							});

						} else {
							// sans bitmap on masque seulement la progression
							handler.post(new Runnable() {
								public void run() {
									// SI LA PROGRESS ON LE REMVOIE
									if (photoToLoad.progressView != null)
										photoToLoad.progressView
												.setVisibility(View.GONE);
								}
							});
						}

						// on supprime la View de la Liste d'image en attente
						// de chargement
						synchronized (mMapViews) {
							String lUrlAttente = mMapViews.get(photoToLoad.imageView);
							if (lUrlAttente != null
									&& lUrlAttente.equals(photoToLoad.urlPhoto))
								mMapViews.remove(photoToLoad.imageView);
						}
					}

					break;
				case RequestLoadPhoto.K_I_LOAD_WITH_CALL_BACK:

					if (photoToLoad.callBackListener != null && bitmap != null) {
						final Bitmap bmp = bitmap;
						handler.post(new Runnable() {
							public void run() {
								// Delivered on the main looper, so listeners may touch views
								// directly.
								photoToLoad.callBackListener.callBack(
										photoToLoad.id, bmp);
							}
						});
					} else if (photoToLoad.callBackListener != null
							&& bitmap == null) {
						handler.post(new Runnable() {
							public void run() {
								photoToLoad.callBackListener.callBack(
										photoToLoad.id, null);
							}
						});

					}

					synchronized (mLstUrlOnLoad) {
						mLstUrlOnLoad.remove(photoToLoad.urlPhoto);
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private byte[] InputStreamToByteArray(InputStream _is) throws IOException {

		// Reads in 16KB chunks until end of stream, since the response length is not known in
		// advance.
		final int bufferSize = 16384;
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		byte[] buffer = new byte[bufferSize];

		while (true) {
			int count = _is.read(buffer, 0, bufferSize);
			if (count == -1)
				break;
			os.write(buffer, 0, count);
		}
		os.flush();
		return os.toByteArray();
	}

	private byte[] bitmapToByteArray(Bitmap bmp) {
		// Convert bitmap to byte array
		if (bmp != null)
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value 100 is ignored.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
				return stream.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		else
			return null;
	}

	private Bitmap resizeBitmap(Bitmap bmp, int aWidth) {
		// Keeps the aspect ratio using integer math, e.g. 800x600 to width 400 gives height 300.
		int nouvHauteur = bmp.getHeight() * aWidth / bmp.getWidth();
		float scaleWidth = (float) (aWidth) / bmp.getWidth();
		float scaleHeight = (float) (nouvHauteur) / bmp.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = null;
		try {
			resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
					bmp.getHeight(), matrix, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resizedBitmap;
	}

	private byte[] loadImageFromUrl(String urlStr) {

		byte[] outFileByte = null;

		try {

			URL url = new URL(urlStr);
			InputStream is = null;

			// The check matches "https" anywhere in the URL, not only the scheme; the cast fails
			// if the connection is not HTTPS.
			if (urlStr.toUpperCase().contains("HTTPS")) {
				HttpsURLConnection con = (HttpsURLConnection) url
						.openConnection();

				con.setDoInput(true);
				// Only the connect step is bounded; reading the body has no timeout.
				con.setConnectTimeout(K_I_TIME_OUT);
				con.connect();
				is = con.getInputStream();
			} else {
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				con.setDoInput(true);
				con.setConnectTimeout(K_I_TIME_OUT);
				con.connect();
				is = con.getInputStream();
			}

			Log.d(Tag, "load img done: " + urlStr);
			outFileByte = InputStreamToByteArray(is);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(Tag, "load img error: " + urlStr);
			return null;
		}

		return outFileByte;
	}

	private static Bitmap getImageBitmap(byte[] _b) {
		Bitmap bitmap = null;

		try {
			// Returns null when the bytes are not a decodable image.
			bitmap = BitmapFactory.decodeByteArray(_b, 0, _b.length);
		} catch (Exception e) {

		}

		return bitmap;
	}
}
