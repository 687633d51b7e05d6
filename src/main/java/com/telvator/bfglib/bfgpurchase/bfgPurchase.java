/*
 * Base of the store modules, reached through one static shared instance that subclasses set.
 */
package com.telvator.bfglib.bfgpurchase;

import android.content.Intent;

public abstract class bfgPurchase {

	protected static bfgPurchase z_sharedInstance = null;

	public static bfgPurchase sharedInstance() {
		return z_sharedInstance;
	}

	/**
	 * Returns false unless a store module overrides it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public abstract String getAppstoreName();
}
