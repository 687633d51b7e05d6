package com.telvator.bfglib.bfgpurchase;

public class bfgAmazonVerification {

	private static bfgAmazonVerification z_sharedInstance = null;

	public static bfgAmazonVerification sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgAmazonVerification();
		}
		return z_sharedInstance;
	}

	public void start(String sku) {
	}

	public void onPurchaseFinished(AmazonPurchase purchase, String price) {
	}

	public boolean isVerificationQueueEmpty() {
		return true;
	}

	public void retry() {
	}

	public void setVMode() {
	}
}
