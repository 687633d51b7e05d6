/*
 * Each call parses the setting anew and each change rewrites the whole object and saves all
 * settings, so no copy is held between calls. Adding a sku already present replaces its store.
 */
package com.telvator.bfglib.bfgpurchase;

import android.util.Log;

import com.telvator.bfglib.bfgSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The purchases this device started and has not seen end, each with its store, kept across runs
 * as a JSON object (sku: store) in the setting iap_active_purchases.
 */
public class ActivePurchasesDataStore {

	private static final String SETTING = "iap_active_purchases";
	private static ActivePurchasesDataStore z_sharedInstance = null;

	public static ActivePurchasesDataStore sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new ActivePurchasesDataStore();
		}
		return z_sharedInstance;
	}

	private JSONObject entries() throws JSONException {
		// An absent setting reads as an empty object, so getEntries then returns an empty list.
		return new JSONObject(bfgSettings.getString(SETTING, "{}"));
	}

	private void save(JSONObject entries) {
		bfgSettings.set(SETTING, entries.toString());
		bfgSettings.write();
	}

	public void add(String sku, String store) {
		try {
			save(entries().put(sku, store));
		}
		catch (JSONException e) {
			Log.e("bfgPurchase", "Unreadable active purchases", e);
		}
	}

	/**
	 * A sku not present leaves the object unchanged but still rewrites the settings file.
	 */
	public void delete(String sku) {
		try {
			JSONObject entries = entries();
			entries.remove(sku);
			save(entries);
		}
		catch (JSONException e) {
			Log.e("bfgPurchase", "Unreadable active purchases", e);
		}
	}

	/**
	 * Unlike add and delete, an unreadable setting is thrown to the caller here; e.g.
	 * {"a":"amazon","b":"other"} with store "amazon" gives [a].
	 */
	public List<String> getEntries(String store) throws JSONException {
		List<String> skus = new ArrayList<String>();
		JSONObject entries = entries();
		Iterator<String> keys = entries.keys();
		while (keys.hasNext()) {
			String sku = keys.next();
			if (store.equals(entries.getString(sku))) {
				skus.add(sku);
			}
		}
		return skus;
	}
}
