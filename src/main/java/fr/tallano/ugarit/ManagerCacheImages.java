package fr.tallano.ugarit;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class pour classer les images avec leur nom / date
 * 
 */
class ManagerCacheImages extends Object {

	// taille maximum pour le cache des images par défaut 20MB
	private static long SIZE_MAX = 1024 * 1024 * 20;
	// dossier ou seront stocker toutes les images
	private static final String FOLDER_PHOTOS = "project_photos";

	// Retourne un nom de fichier basé sur l'url, les caractères spéciaux
	// étant remplacés par '_'
	// NOTE: il est utile pour créer un nom unique par fichier et pour
	// retrouver le fichier par la suite
	private static String getNameFileNet(String aLocation) {
		// Every listed character in the URL becomes '_', so two URLs differing only in those
		// characters or in case share one file.
		return aLocation.toLowerCase().replaceAll("[\\/." + ":-^$&%!?;#*+@]",
				"_");
	}

	public static void addImage(String aKey, byte[] aData, Context ctx) {
		stockImage(aKey, aData, ctx);
		String path = ctx.getFilesDir().getAbsolutePath() + File.separator
				+ FOLDER_PHOTOS;
		// The size check runs after writing, so the folder can briefly exceed SIZE_MAX by one
		// image.
		if (dirSize(new File(path)) > SIZE_MAX) {
			deleteOldImages(ctx);
		}
	}

	// enregistre l'image
	private static void stockImage(String aKey, byte[] aData, Context ctx) {
		try {
			File file = new File(ctx.getFilesDir().getAbsolutePath()
					+ File.separator + FOLDER_PHOTOS);

			// mkdir creates only the last level, which is enough because getFilesDir already
			// exists.
			if (!file.exists())
				file.mkdir();

			saveWithPath(
					aData,
					ctx.getFilesDir().getAbsolutePath() + File.separator
							+ FOLDER_PHOTOS + File.separator
							+ getNameFileNet(aKey));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// charge de l'image
	public static byte[] loadImage(String aKey, Context ctx) {
		try {
			return loadWithPath(ctx.getFilesDir().getAbsolutePath()
					+ File.separator + FOLDER_PHOTOS + File.separator
					+ getNameFileNet(aKey));
		} catch (Exception e) {
		}
		// Any failure, including a missing file, ends as null so callers treat it as a cache miss.
		return null;

	}

	// supprime les vieilles images
	private static void deleteOldImages(Context ctx) {
		File f;
		String path = ctx.getFilesDir().getAbsolutePath() + File.separator
				+ FOLDER_PHOTOS;
		f = new File(path);
		if (!f.exists())
			return;

		long sizePhotos = 0;
		ArrayList<InfoImage> mLstImages = null;
		InfoImage mInfo = null;

		mLstImages = new ArrayList<InfoImage>();
		String[] mLst = f.list();
		String pathAbs = "";
		File fileInfo = null;

		for (int i = 0; i < mLst.length; i++) {
			pathAbs = ctx.getFilesDir().getAbsolutePath() + File.separator
					+ FOLDER_PHOTOS + File.separator + mLst[i];
			fileInfo = new File(pathAbs);

			mInfo = new InfoImage();
			mInfo.setName(fileInfo.getName());
			mInfo.setDateInsert(fileInfo.lastModified());
			mInfo.setSize(fileInfo.length());
			sizePhotos = sizePhotos + fileInfo.length();
			mLstImages.add(mInfo);
		}

		// Sorted newest first, so the last element is always the oldest file and is removed first.
		Collections.sort(mLstImages, new Comparator<InfoImage>() {
			@Override
			public int compare(InfoImage object1, InfoImage object2) {
				if (object1.getDateInsert() > object2.getDateInsert())
					return -1;
				if (object1.getDateInsert() < object2.getDateInsert())
					return 1;
				return 0;
			}
		});

		// Trims down to 80% of the limit rather than just under it, e.g. 20MB gives 16MB, so the
		// next few additions do not trigger another sweep.
		long maxTaille = Math.round(SIZE_MAX * 0.8);
		int pos = 0;
		// Stops once the running total drops below the target; the total is computed from the
		// listing, not re-read from disk.
		while (maxTaille <= sizePhotos) {
			pos = mLstImages.size() - 1;
			mInfo = mLstImages.get(pos);

			sizePhotos = sizePhotos - mInfo.getSize();

			pathAbs = ctx.getFilesDir().getAbsolutePath() + File.separator
					+ FOLDER_PHOTOS + File.separator + mInfo.getName();
			fileInfo = new File(pathAbs);
			fileInfo.delete();

			mLstImages.remove(pos);
		}

	}

	// retourne la taille d'un dossier
	public static long dirSize(File dir) {

		try {
			if (dir.exists()) {
				long result = 0;
				File[] fileList = dir.listFiles();
				// Recurses into subfolders, so the total counts nested files that deleteOldImages
				// never lists.
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {
						result += dirSize(fileList[i]);
					} else {
						result += fileList[i].length();
					}
				}
				return result; // return the file size
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	// renvoie les octets correspondant au fichier pour un path donnée
	public static byte[] loadWithPath(String aPath) {
		try {
			File file = new File(aPath);
			if (!file.exists())
				return null;
			InputStream is = new FileInputStream(file);
			try {
				// The array is sized from available(), and a single read fills it; the result is
				// the bytes actually in it.
				byte[] bytes = new byte[is.available()];
				is.read(bytes);
				return bytes;
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// enregistre les octets correspondant au fichier pour un path donnée
	public static void saveWithPath(byte[] aData, String aPath) {
		try {
			File file = new File(aPath);
			// Opening the stream truncates any existing file with the same derived name, so a new
			// download replaces the old one.
			OutputStream os = new FileOutputStream(file);
			try {
				os.write(aData);
				os.flush();
			} finally {
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
