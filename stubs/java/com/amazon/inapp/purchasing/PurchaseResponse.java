/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_ENTITLED }

	public String getRequestId() { return null; }
	public Receipt getReceipt() { return null; }
	public PurchaseRequestStatus getPurchaseRequestStatus() { return null; }
}
