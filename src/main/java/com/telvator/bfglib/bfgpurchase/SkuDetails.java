package com.telvator.bfglib.bfgpurchase;

public class SkuDetails {

	public SkuDetails(String itemType, String json) {
	}
}
