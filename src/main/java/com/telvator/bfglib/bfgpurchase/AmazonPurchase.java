/*
 * Holds the store's purchase data; verification reads only the sku and token, rejecting a null or
 * empty token.
 */
package com.telvator.bfglib.bfgpurchase;

/**
 * A purchase the store reported done, waiting for verification.
 */
public class AmazonPurchase {

	private String mItemType;
	private String mJson;
	private String mSku;
	private String mToken;
	private String mReceipt;

	public AmazonPurchase(String itemType, String json, String sku, String token) {
		mItemType = itemType;
		mJson = json;
		mSku = sku;
		mToken = token;
	}

	/**
	 * Set apart from the constructor, so it stays null until given.
	 */
	public void setReceipt(String receipt) {
		mReceipt = receipt;
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
