package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Offset;

public class bfgPurchasingObserver extends BasePurchasingObserver {

	public bfgPurchasingObserver(Activity activity) {
	}

	public void initiatePurchaseUpdatesRequest(Offset offset, boolean filter) {
	}
}
