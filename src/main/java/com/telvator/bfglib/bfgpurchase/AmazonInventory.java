package com.telvator.bfglib.bfgpurchase;

import java.util.Hashtable;

/**
 * The details the store gave for each product, by sku.
 */
public class AmazonInventory {

	private Hashtable<String, SkuDetails> mSkuDetails = new Hashtable<String, SkuDetails>();

	public boolean hasDetails(String sku) {
		return mSkuDetails.containsKey(sku);
	}

	public void addSkuDetails(SkuDetails details) {
		mSkuDetails.put(details.getSku(), details);
	}
}
