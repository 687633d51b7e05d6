package com.nortenex.KanjiEngine;

import android.app.Activity;
import android.util.Log;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgpurchase.bfgPurchaseInternal;

/**
 * The game's purchase of its product through the purchase module. How each purchase or restore
 * ends reaches the engine as METHOD_SDK_BFG_ANDROID_GDN_PURCHASE or ..._RESTORE_PURCHASE with
 * code 0 (success) or 1 (failure).
 */
public class BfgLibPurchaseWrapper {

	private static final String TAG = "MARIAGLORUM";

	private String productId;

	private static bfgPurchaseInternal purchase() {
		return (bfgPurchaseInternal) bfgPurchase.sharedInstance();
	}

	/**
	 * The observers need no removal: shutdownApp's bfgManager.destroy() drops the notification
	 * center with them.
	 */
	public void initialize(Activity activity, String productId) {
		this.productId = productId;
		purchase().setupService(activity);
		purchase().startUsingService();

		NSNotificationCenter nc = NSNotificationCenter.defaultCenter();
		nc.addObserver(this, "notification_purchase_askuser", "NOTIFICATION_PURCHASE_ASKUSER", null);
		nc.addObserver(this, "notification_purchase_succeeded", "NOTIFICATION_PURCHASE_SUCCEEDED", null);
		nc.addObserver(this, "notification_purchase_failed", "NOTIFICATION_PURCHASE_FAILED", null);
		nc.addObserver(this, "notification_restore_succeeded", "NOTIFICATION_RESTORE_SUCCEEDED", null);
		nc.addObserver(this, "notification_restore_failed", "NOTIFICATION_RESTORE_FAILED", null);
	}

	public void getInfo() {
		purchase().acquireProductInformation(productId);
	}

	/**
	 * A purchase that cannot start is reported failed at once.
	 */
	public void beginPurchase() {
		if (!purchase().beginPurchase(productId)) {
			respond(BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_PURCHASE, 1);
		}
	}

	public void restorePurchase() {
		purchase().restorePurchase(productId);
	}

	/**
	 * The store shows its own confirmation, so the purchase goes straight on.
	 */
	public void notification_purchase_askuser(NSNotification notification) {
		purchase().completePurchase((String) notification.getObject());
	}

	public void notification_purchase_succeeded(NSNotification notification) {
		respond(BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_PURCHASE, 0);
	}

	public void notification_purchase_failed(NSNotification notification) {
		respond(BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_PURCHASE, 1);
	}

	public void notification_restore_succeeded(NSNotification notification) {
		respond(BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_RESTORE_PURCHASE, 0);
	}

	public void notification_restore_failed(NSNotification notification) {
		respond(BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_RESTORE_PURCHASE, 1);
	}

	private static void respond(final int method, final int code) {
		Log.v(TAG, "purchase response " + method + " " + code);
		BfgLibWrapper.setEvent(new Runnable() {
			public void run() {
				BfgLibWrapper.onBfgSdkMethodResponse(BfgLibWrapper.sharedInstance(), method, code, 0);
			}
		});
	}
}
