/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

import java.util.Set;

public class PurchasingManager {
	public static void registerObserver(BasePurchasingObserver observer) { }
	public static String initiateGetUserIdRequest() { return null; }
	public static String initiateItemDataRequest(Set<String> skus) { return null; }
	public static String initiatePurchaseRequest(String sku) { return null; }
	public static String initiatePurchaseUpdatesRequest(Offset offset) { return null; }
}
