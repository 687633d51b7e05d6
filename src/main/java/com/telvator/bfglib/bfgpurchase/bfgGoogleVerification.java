package com.telvator.bfglib.bfgpurchase;

public class bfgGoogleVerification {

	private static bfgGoogleVerification z_sharedInstance = null;

	public static bfgGoogleVerification sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgGoogleVerification();
		}
		return z_sharedInstance;
	}

	public void setVMode() {
	}
}
