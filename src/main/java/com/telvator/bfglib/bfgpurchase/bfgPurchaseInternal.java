package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.telvator.bfglib.bfgutils.bfgURLConnectionInterface;

import java.util.Hashtable;
import java.util.List;

public abstract class bfgPurchaseInternal extends bfgPurchase {

	protected Hashtable<String, Object> mProductInformation = new Hashtable<String, Object>();
	protected String mCurrentUserId = null;

	public static void initialize(String appStore) {
		if (z_sharedInstance == null && "amazon".equals(appStore)) {
			z_sharedInstance = new bfgPurchaseAmazon();
		}
	}

	public void destroy() {
		z_sharedInstance = null;
	}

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

	public void connection(bfgURLConnectionInterface connection, int response) {
	}

	public void connection(bfgURLConnectionInterface connection, byte[] data) {
	}

	public void connection(bfgURLConnectionInterface connection, String message) {
	}

	public void connectionDidFinishLoading(bfgURLConnectionInterface connection) {
	}
}
