package com.telvator.bfglib.bfgpurchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ActivePurchasesDataStore {

	private static ActivePurchasesDataStore z_sharedInstance = null;

	public static ActivePurchasesDataStore sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new ActivePurchasesDataStore();
		}
		return z_sharedInstance;
	}

	public void add(String sku, String store) {
	}

	public void delete(String sku) {
	}

	public List<String> getEntries(String store) throws JSONException {
		return new ArrayList<String>();
	}
}
