/*
 * Stand-in for Amazon's in-app purchasing SDK (outside this project). It answers later on the
 * main looper, to the registered observer, as a store where nothing has been bought: no signed-in
 * user, no catalogue, purchases FAILED, no receipts. Only a test's own call (setUser, addItem,
 * setPaid) changes that.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PurchasingManager {
	// Receipts in one purchase updates answer; the rest come through the answer's offset.
	private static final int PAGE_SIZE = 1;
	// The purchase answer comes after the store's own purchase screen, up for this long.
	private static final long PURCHASE_SCREEN_MS = 1000;

	private static BasePurchasingObserver observer = null;
	private static Handler handler = null;
	private static String user = null;
	private static final Hashtable<String, Item> items = new Hashtable<String, Item>();
	private static final LinkedHashMap<String, Receipt> paid = new LinkedHashMap<String, Receipt>();

	/**
	 * Answers still pending for an earlier observer (an earlier run of the app) are dropped.
	 */
	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = new Handler(Looper.getMainLooper());
		observer = purchasingObserver;
		answer(0, new Runnable() {
			public void run() {
				observer.onSdkAvailable(false);
			}
		});
	}

	public static String initiateGetUserIdRequest() {
		final GetUserIdResponse response = new GetUserIdResponse(user);
		return answer(0, new Runnable() {
			public void run() {
				observer.onGetUserIdResponse(response);
			}
		});
	}

	public static String initiateItemDataRequest(Set<String> skus) {
		final Hashtable<String, Item> itemData = new Hashtable<String, Item>();
		for (String sku : skus) {
			if (items.containsKey(sku)) {
				itemData.put(sku, items.get(sku));
			}
		}
		return answer(0, new Runnable() {
			public void run() {
				observer.onItemDataResponse(new ItemDataResponse(itemData));
			}
		});
	}

	/**
	 * SUCCESSFUL with the receipt only for a signed-in user who has paid for the sku.
	 */
	public static String initiatePurchaseRequest(String sku) {
		String requestId = UUID.randomUUID().toString();
		Receipt receipt = (user != null) ? paid.get(sku) : null;
		final PurchaseResponse response = new PurchaseResponse(requestId, (receipt != null)
				? PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL : PurchaseResponse.PurchaseRequestStatus.FAILED, receipt);
		handler.postDelayed(new Runnable() {
			public void run() {
				observer.onPurchaseResponse(response);
			}
		}, PURCHASE_SCREEN_MS);
		return requestId;
	}

	/**
	 * One page of the signed-in user's receipts from the offset; FAILED with no user.
	 */
	public static String initiatePurchaseUpdatesRequest(Offset offset) {
		ArrayList<Receipt> receipts = new ArrayList<Receipt>();
		if (user != null) {
			receipts.addAll(paid.values());
		}
		int end = Math.min(offset.position + PAGE_SIZE, receipts.size());
		final PurchaseUpdatesResponse response = new PurchaseUpdatesResponse((user != null)
				? PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL : PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED,
				new LinkedHashSet<Receipt>(receipts.subList(offset.position, end)), new Offset(end), end < receipts.size());
		return answer(0, new Runnable() {
			public void run() {
				observer.onPurchaseUpdatesResponse(response);
			}
		});
	}

	private static String answer(long delayMs, Runnable runnable) {
		handler.postDelayed(runnable, delayMs);
		return UUID.randomUUID().toString();
	}

	/**
	 * For tests only: the user signed in to the store, or null for none.
	 */
	public static void setUser(String userId) {
		user = userId;
	}

	/**
	 * For tests only: an item in the store's catalogue.
	 */
	public static void addItem(String sku, Item.ItemType type, String price, String title, String description) {
		items.put(sku, new Item(sku, type, price, title, description));
	}

	/**
	 * For tests only: the user pays for the sku: its purchase succeeds and its receipt is listed
	 * in the purchase updates.
	 */
	public static void setPaid(String sku, Item.ItemType type) {
		paid.put(sku, new Receipt(sku, type, UUID.randomUUID().toString()));
	}

	/**
	 * For tests only: back to the store as it comes; pending answers are dropped.
	 */
	public static void reset() {
		user = null;
		items.clear();
		paid.clear();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
