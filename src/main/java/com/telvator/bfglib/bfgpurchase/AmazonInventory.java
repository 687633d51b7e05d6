package com.telvator.bfglib.bfgpurchase;

public class AmazonInventory {

	public boolean hasDetails(String sku) {
		return false;
	}

	public void addSkuDetails(SkuDetails details) {
	}
}
