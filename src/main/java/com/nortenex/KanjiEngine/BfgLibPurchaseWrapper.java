package com.nortenex.KanjiEngine;

import android.app.Activity;

public class BfgLibPurchaseWrapper {

	public void initialize(Activity activity, String productId) {
	}

	public void getInfo() {
	}

	public void beginPurchase() {
	}

	public void restorePurchase() {
	}
}
