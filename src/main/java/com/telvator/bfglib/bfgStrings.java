package com.telvator.bfglib;

import android.util.Log;

import com.telvator.bfglib.bfgutils.bfgUtils;

import java.util.Hashtable;

/**
 * String tables: each .bfgstrings file is a JSON object of keys and texts, registered under its
 * name less ".bfgstrings" and read as "table/key".
 */
public class bfgStrings {

	private static final Hashtable<String, Hashtable<String, Object>> tables = new Hashtable<String, Hashtable<String, Object>>();

	/**
	 * Reads the file from the zip, or from the app's assets when zip is null.
	 */
	public static void loadStringFile(String file, ZipLoaderVM zip) {
		try {
			byte[] data = (zip != null) ? zip.getData(file)
					: bfgUtils.readAll(bfgManager.sharedInstance().getBaseContext().getAssets().open(file));
			Hashtable<String, Object> table = bfgSettings.readFromJSON(new String(data, "UTF-8"), null);
			if (table != null) {
				tables.put(file.replace(".bfgstrings", ""), table);
			}
		}
		catch (Exception e) {
			Log.e("bfgStrings", "Unable to load " + file, e);
		}
	}

	public static String stringFromKey(String key) {
		int slash = key.indexOf('/');
		Hashtable<String, Object> table = tables.get(key.substring(0, slash));
		Object value = (table != null) ? table.get(key.substring(slash + 1)) : null;
		return (value != null) ? value.toString() : null;
	}

	public static void releaseStringFile(String table) {
		tables.remove(table);
	}

	public static void destroy() {
		tables.clear();
	}
}
