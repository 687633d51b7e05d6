package com.nortenex.KanjiEngine.ExpansionDownloader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.Hashtable;

/**
 * The app's expansion files (main and patch) and the licensing key the download screen uses.
 */
public class GoogleDownloader {

	private static final String TAG = "GoogleDownloader";

	private static GoogleDownloader z_sharedInstance = null;

	private String publicKey = "";

	// "main.<version>" or "patch.<version>" -> size in bytes
	private Hashtable<String, Long> expansionFiles = new Hashtable<String, Long>();

	public static GoogleDownloader sharedInstance() {
		return z_sharedInstance;
	}

	public static void initializeWithActivity(Activity controller, Bundle savedInstanceState) {
		if (z_sharedInstance == null) {
			z_sharedInstance = new GoogleDownloader();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	// the salt only obfuscates the licence answer kept on the device; the checker here keeps none
	public void setLicensingInfo(String publicKey, byte[] salt) {
		this.publicKey = publicKey;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public void addExpansionFileInfo(boolean isMain, int version, long size) {
		expansionFiles.put((isMain ? "main." : "patch.") + version, size);
	}

	/**
	 * Whether each file, named "main|patch.<version>.<package>.obb", is in the app's OBB folder
	 * with exactly its size.
	 */
	public boolean expansionFilesDelivered(Context context) {
		File obbDir = context.getObbDir();
		for (String name : expansionFiles.keySet()) {
			File file = new File(obbDir, name + "." + context.getPackageName() + ".obb");
			if (!file.isFile() || file.length() != expansionFiles.get(name)) {
				Log.v(TAG, "Expansion file not delivered: " + file.getName());
				return false;
			}
		}
		return true;
	}
}
