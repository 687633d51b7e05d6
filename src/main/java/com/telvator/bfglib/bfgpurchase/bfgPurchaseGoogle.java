package com.telvator.bfglib.bfgpurchase;

public abstract class bfgPurchaseGoogle extends bfgPurchaseInternal {

	/**
	 * The store key comes hidden on purpose: nothing here decodes it.
	 */
	public static void decryptStoreKeyAsync(String key) {
	}
}
