/*
 * Holds the one store module in the shared instance bfgPurchase exposes. initialize() creates it
 * only for "amazon" and subscribes it to the app's resume and pause notifications, which lead to
 * resumeUsingService() and stopUsingService(); destroy() undoes all of this. Subclasses supply the
 * service lifecycle, product lookups, purchases and user handling through the abstract methods.
 */
package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgutils.bfgURLConnectionInterface;

import java.util.Hashtable;
import java.util.List;

/**
 * The purchase module's base: makes the store's module and keeps it following the app, using the
 * store's service while the app runs.
 */
public abstract class bfgPurchaseInternal extends bfgPurchase {

	protected Hashtable<String, Object> mProductInformation = new Hashtable<String, Object>();
	protected String mCurrentUserId = null;

	/**
	 * "amazon" makes bfgPurchaseAmazon, the only store module; any other store leaves no module.
	 */
	public static void initialize(String appStore) {
		// An existing module stops a second call from replacing it or subscribing twice; a null
		// appStore is simply not "amazon".
		if (z_sharedInstance == null && "amazon".equals(appStore)) {
			z_sharedInstance = new bfgPurchaseAmazon();
			// The strings name the handlers below, notification_application_resumed and
			// notification_application_resigned, for the notifications bfg_app_resume and
			// bfg_app_pause.
			NSNotificationCenter.defaultCenter().addObserver(z_sharedInstance, "notification_application_resumed", "bfg_app_resume", null);
			NSNotificationCenter.defaultCenter().addObserver(z_sharedInstance, "notification_application_resigned", "bfg_app_pause", null);
		}
	}

	/**
	 * Drops the module, its observers and its verification with the receipts it holds.
	 */
	public void destroy() {
		// Undoes the subscriptions made in initialize() before the shared instance is cleared.
		NSNotificationCenter.defaultCenter().removeObserver(this);
		// Receipts still queued for verification go with it; the next
		// bfgAmazonVerification.sharedInstance() starts an empty queue and rereads vmode.
		bfgAmazonVerification.destroy();
		z_sharedInstance = null;
	}

	public void notification_application_resumed(NSNotification notification) {
		resumeUsingService();
	}

	public void notification_application_resigned(NSNotification notification) {
		stopUsingService();
	}

	/**
	 * No support address is given by default.
	 */
	public String getSupportURL() {
		return null;
	}

	public abstract void setupService(Activity activity);
	public abstract boolean startUsingService();
	public abstract void resumeUsingService();
	public abstract void stopUsingService();
	public abstract void cleanupService();
	public abstract boolean acquireProductInformation(String productid);
	public abstract boolean acquireProductInformation(List<String> productids);
	public abstract Hashtable<String, Object> productInformation();
	public abstract Hashtable<String, Object> productInformation(String productid);
	public abstract boolean canStartPurchase(String productid);
	public abstract boolean beginPurchase();
	public abstract boolean beginPurchase(String productId);
	public abstract boolean _beginPurchase(String productId);
	public abstract void restorePurchase();
	public abstract void restorePurchase(String productId);
	public abstract void consumePurchase(String productId);
	public abstract void completePurchase(String productId);
	public abstract String getCurrentUser();
	public abstract void setCurrentUser(String userId);
	public abstract void onProductInfoRetrieved(Item item);
	public abstract void onPurchaseTaskComplete(PurchaseResponse purchaseResponse);
	public abstract void retry();

	/**
	 * The connection callbacks do nothing here; a module that talks to a server overrides them.
	 */
	public void connection(bfgURLConnectionInterface connection, int response) {
	}

	public void connection(bfgURLConnectionInterface connection, byte[] data) {
	}

	public void connection(bfgURLConnectionInterface connection, String message) {
	}

	public void connectionDidFinishLoading(bfgURLConnectionInterface connection) {
	}
}
