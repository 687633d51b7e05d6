/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

import java.util.HashSet;
import java.util.Set;

public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return null; }
	public Set<Receipt> getReceipts() { return new HashSet<Receipt>(); }
	public Set<String> getRevokedSkus() { return new HashSet<String>(); }
}
