package com.telvator.bfglib.bfgpurchase;

import com.telvator.bfglib.bfgSettings;

/**
 * The Google store's verification; no Google store module is built, so only the setting is kept.
 */
public class bfgGoogleVerification {

	private static bfgGoogleVerification z_sharedInstance = null;
	private boolean mVMode;

	public static bfgGoogleVerification sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgGoogleVerification();
		}
		return z_sharedInstance;
	}

	public void setVMode() {
		mVMode = bfgSettings.getBoolean("vmode", false);
	}
}
