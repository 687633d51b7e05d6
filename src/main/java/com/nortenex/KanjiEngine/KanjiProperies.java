/*
 * Reads key/value settings once and hands them out through typed getters, each with a default for
 * an absent key. initializeWithAssets must run before any getter, because the getters read
 * properties directly.
 */
package com.nortenex.KanjiEngine;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The app's properties, read from the asset kanji.properties. Only the first call of
 * initializeWithAssets reads them, until destroy() clears them.
 */
public class KanjiProperies {

	public enum appStoreType { amazon, google }

	/**
	 * Null until initializeWithAssets. A read that fails still leaves an empty set, so the getters
	 * return their defaults and later calls do not retry.
	 */
	static Properties properties = null;

	public static void initializeWithAssets(AssetManager assetManager) {
		if (properties == null) {
			properties = new Properties();
			try {
				InputStream in = assetManager.open("kanji.properties");
				properties.load(in);
				in.close();
			}
			catch (Exception e) {
				Log.v("MARIAGLORUM", "Unable to read kanji.properties " + e.getMessage());
			}
		}
	}

	public static void destroy() {
		properties = null;
	}

	public static appStoreType getAppStore() {
		// The value must name a constant exactly, "amazon" or "google"; any other text makes
		// valueOf throw.
		return appStoreType.valueOf(properties.getProperty("app_store", "amazon"));
	}

	public static String getGooglePublicKey() {
		return properties.getProperty("google_public_key", "");
	}

	public static int getMainObbFileVersion() {
		// A missing key gives 0, and a value that is not a whole number makes parseInt throw.
		return Integer.parseInt(properties.getProperty("main_obb_version", "0"));
	}

	public static long getMainObbFileSize() {
		return Long.parseLong(properties.getProperty("main_obb_size", "0"));
	}

	public static int getPatchObbFileVersion() {
		return Integer.parseInt(properties.getProperty("patch_obb_version", "0"));
	}

	public static long getPatchObbFileSize() {
		return Long.parseLong(properties.getProperty("patch_obb_size", "0"));
	}
}
