package com.telvator.bfglib.bfgpurchase;

public class AmazonPurchase {

	public AmazonPurchase(String itemType, String json, String sku, String token) {
	}

	public void setReceipt(String receipt) {
	}
}
