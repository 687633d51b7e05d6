/*
 * Keeps one static table of settings shared by the whole process. initialize() replaces it with
 * the saved JSON file, loadDefaultFile() then adds only the keys still missing, the typed getters
 * convert whatever value is stored, and write() saves the whole table, defaults included, back to
 * the file. Call initialize() before loadDefaultFile(), because initialize() clears the table
 * first and would drop the defaults.
 */
package com.telvator.bfglib;

import android.content.Context;
import android.util.Log;

import com.telvator.bfglib.bfgutils.bfgUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The game-services settings: the defaults file's values under those written earlier, kept as
 * JSON in the app's files.
 */
public class bfgSettings {

	private static final String TAG = "bfgSettings";
	private static final String SETTINGS_FILE = "bfg_settings.json";

	/**
	 * A Hashtable holds no null keys or values, so a null from get() always means the key is
	 * absent, and set() with a null value throws NullPointerException.
	 */
	private static final Hashtable<String, Object> settings = new Hashtable<String, Object>();

	private static File settingsFile() {
		return new File(bfgManager.sharedInstance().getBaseContext().getFilesDir(), SETTINGS_FILE);
	}

	/**
	 * Loads what write() saved last.
	 */
	public static void initialize() {
		// Cleared first, so values set but not written since the last load are lost on a second
		// call.
		settings.clear();
		File file = settingsFile();
		if (file.exists()) {
			try {
				Hashtable<String, Object> saved = readFromJSON(new String(bfgUtils.readAll(new FileInputStream(file)), "UTF-8"), null);
				if (saved != null) {
					settings.putAll(saved);
				}
			}
			catch (Exception e) {
				Log.e(TAG, "Unable to read " + SETTINGS_FILE, e);
			}
		}
	}

	/**
	 * Fills the keys not already set from a JSON asset.
	 */
	public static void loadDefaultFile(String assetName) {
		try {
			Context context = bfgManager.sharedInstance().getBaseContext();
			InputStream in = context.getAssets().open(assetName);
			Hashtable<String, Object> defaults = readFromJSON(new String(bfgUtils.readAll(in), "UTF-8"), null);
			// A defaults asset that is not a JSON object yields null here; the resulting
			// NullPointerException is caught and logged below.
			for (String key : defaults.keySet()) {
				if (!settings.containsKey(key)) {
					settings.put(key, defaults.get(key));
				}
			}
		}
		catch (Exception e) {
			Log.e(TAG, "Unable to load " + assetName, e);
		}
	}

	public static void destroy() {
		settings.clear();
	}

	public static Object get(String key, Object defaultValue) {
		Object value = settings.get(key);
		return (value != null) ? value : defaultValue;
	}

	public static void set(String key, Object value) {
		settings.put(key, value);
	}

	public static String getString(String key, String defaultValue) {
		Object value = settings.get(key);
		return (value != null) ? value.toString() : defaultValue;
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		Object value = settings.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			// Numbers go through intValue(), so 0.5 counts as false and 2 as true.
			return ((Number) value).intValue() != 0;
		}
		return bfgUtils.stringToBoolean((value != null) ? value.toString() : null, defaultValue);
	}

	public static int getInteger(String key, int defaultValue) {
		// The cast keeps the low 32 bits: a stored 4294967297 comes back as 1.
		return (int) getLong(key, defaultValue);
	}

	public static long getLong(String key, long defaultValue) {
		Object value = settings.get(key);
		if (value instanceof Number) {
			// Fractions are truncated: a stored 3.9 gives 3.
			return ((Number) value).longValue();
		}
		// A string such as " 42 " is trimmed and parsed to 42; an absent key makes
		// value.toString() throw, which lands in the catch and returns the default, as does any
		// text that is not a whole number.
		try {
			return Long.parseLong(value.toString().trim());
		}
		catch (Exception e) {
			return defaultValue;
		}
	}

	public static void write() {
		try {
			FileOutputStream out = new FileOutputStream(settingsFile());
			out.write(new JSONObject(settings).toString().getBytes("UTF-8"));
			out.close();
		}
		catch (Exception e) {
			Log.e(TAG, "Unable to write " + SETTINGS_FILE, e);
		}
	}

	/**
	 * A JSON object as a Hashtable: nested objects as Hashtables, arrays as ArrayLists, scalars as
	 * given; JSON nulls are left out. Null when the text is not a JSON object. The second
	 * argument is not used.
	 */
	public static Hashtable<String, Object> readFromJSON(String json, Object unused) {
		try {
			// fromJSON always turns a JSONObject into a Hashtable, so this cast holds.
			return (Hashtable<String, Object>) fromJSON(new JSONObject(json));
		}
		catch (Exception e) {
			Log.e(TAG, "Not a JSON object: " + e.getMessage());
			return null;
		}
	}

	private static Object fromJSON(Object value) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			Hashtable<String, Object> table = new Hashtable<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!object.isNull(key)) {
					table.put(key, fromJSON(object.get(key)));
				}
			}
			return table;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(fromJSON(array.get(i)));
			}
			return list;
		}
		return value;
	}
}
