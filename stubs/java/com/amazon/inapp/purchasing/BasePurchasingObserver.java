/* Stand-in for Amazon's in-app purchasing SDK (outside this project): the observer the store answers. */
package com.amazon.inapp.purchasing;

public class BasePurchasingObserver {
	public void onSdkAvailable(boolean isSandboxMode) {
	}

	public void onGetUserIdResponse(GetUserIdResponse response) {
	}

	public void onItemDataResponse(ItemDataResponse response) {
	}

	public void onPurchaseResponse(PurchaseResponse response) {
	}

	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
	}
}
