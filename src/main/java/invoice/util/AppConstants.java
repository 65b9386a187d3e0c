/*
 * Process-wide state and helpers for the data layer: the kind of catalog that new rows receive,
 * the application context, money rounding and handling of image files.
 */
package invoice.util;

import android.content.Context;

import java.io.File;

public class AppConstants {

	/**
	 * The kind of catalog being made: 0 invoice, 1 estimate. insertCatalog stamps it on each new
	 * catalog.
	 */
	public static int catalogType = 0;

	/**
	 * Set by AppCore when the app starts; the storage path lies in its files folder.
	 */
	public static Context context;

	/**
	 * Rounds money to two decimals.
	 */
	public static double round(double value) {
		// Math.round rounds half up: 10.456 becomes 1045.6, then 1046, then 10.46.
		return Math.round(value * 100d) / 100d;
	}

	public static void deleteFile(String path) {
		// A null path or a missing file does nothing, and a failed delete is ignored.
		if(path == null)
			return;
		File file = new File(path);
		if(file.exists())
			file.delete();
	}

	/**
	 * The folder for image files, made with its "signature" subfolder when missing.
	 */
	public static String getStoragePath() {
		// context must be set first, or this throws a NullPointerException.
		File dir = new File(context.getFilesDir(), "invoice");
		new File(dir, "signature").mkdirs();
		return dir.getAbsolutePath();
	}
}
