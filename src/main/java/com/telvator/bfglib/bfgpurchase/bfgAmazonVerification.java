package com.telvator.bfglib.bfgpurchase;

import android.util.Log;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgSettings;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Verifies the receipts of Amazon purchases on the device (the verification server is outside):
 * a receipt needs its purchase token and, with the setting vmode on, a sku this device started.
 */
public class bfgAmazonVerification {

	private static bfgAmazonVerification z_sharedInstance = null;
	private ArrayList<AmazonPurchase> mQueue = new ArrayList<AmazonPurchase>();
	private boolean mVMode;

	public static bfgAmazonVerification sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgAmazonVerification();
			z_sharedInstance.setVMode();
		}
		return z_sharedInstance;
	}

	static void destroy() {
		z_sharedInstance = null;
	}

	/**
	 * A receipt of the sku waiting in the queue is verified; otherwise the purchase begins.
	 */
	public void start(String sku) {
		for (AmazonPurchase purchase : mQueue) {
			if (purchase.getSku().equals(sku)) {
				verify(purchase);
				return;
			}
		}
		((bfgPurchaseAmazon) bfgPurchase.sharedInstance())._beginPurchase(sku);
	}

	public void onPurchaseFinished(AmazonPurchase purchase, String price) {
		NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_VERIFICATION_STARTED", purchase.getSku());
		NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
		mQueue.add(purchase);
		verify(purchase);
	}

	public boolean isVerificationQueueEmpty() {
		return mQueue.isEmpty();
	}

	public void retry() {
		for (AmazonPurchase purchase : new ArrayList<AmazonPurchase>(mQueue)) {
			verify(purchase);
		}
	}

	public void setVMode() {
		mVMode = bfgSettings.getBoolean("vmode", false);
	}

	/**
	 * A verified purchase is no longer active; a rejected one stays active, so the next run's
	 * setCurrentUser takes it up again.
	 */
	private void verify(AmazonPurchase purchase) {
		mQueue.remove(purchase);
		String sku = purchase.getSku();
		boolean verified = (purchase.getToken() != null) && (purchase.getToken().length() > 0);
		if (verified && mVMode) {
			try {
				verified = ActivePurchasesDataStore.sharedInstance().getEntries(bfgPurchaseAmazon.appstoreName).contains(sku);
			}
			catch (JSONException e) {
				Log.e("bfgPurchase", "Unreadable active purchases", e);
				verified = false;
			}
		}
		NSNotification msg;
		if (verified) {
			((bfgPurchaseAmazon) bfgPurchase.sharedInstance()).cancelPurchase(sku);
			msg = NSNotification.notificationWithName("NOTIFICATION_PURCHASE_SUCCEEDED", sku);
		}
		else {
			Log.d("bfgPurchase", "Receipt rejected: " + sku);
			msg = NSNotification.notificationWithName("NOTIFICATION_PURCHASE_FAILED", sku);
		}
		NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
	}
}
