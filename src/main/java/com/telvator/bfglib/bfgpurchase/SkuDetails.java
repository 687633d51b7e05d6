package com.telvator.bfglib.bfgpurchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details as JSON (productId, type, price, title, description).
 */
public class SkuDetails {

	private String mItemType;
	private String mJson;
	private String mSku;

	public SkuDetails(String itemType, String json) throws JSONException {
		mItemType = itemType;
		mJson = json;
		mSku = new JSONObject(json).getString("productId");
	}

	public String getSku() {
		return mSku;
	}
}
