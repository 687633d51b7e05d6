package com.telvator.bfglib.bfgpurchase;

public abstract class bfgPurchaseGoogle extends bfgPurchaseInternal {

	public static void decryptStoreKeyAsync(String key) {
	}
}
