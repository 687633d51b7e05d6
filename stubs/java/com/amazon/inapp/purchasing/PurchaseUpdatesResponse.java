/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

import java.util.HashSet;
import java.util.Set;

/**
 * One page of the user's receipts; while isMore(), the next page starts at getOffset().
 */
public class PurchaseUpdatesResponse {
	public enum PurchaseUpdatesRequestStatus { SUCCESSFUL, FAILED }

	private final PurchaseUpdatesRequestStatus status;
	private final Set<Receipt> receipts;
	private final Offset offset;
	private final boolean more;

	PurchaseUpdatesResponse(PurchaseUpdatesRequestStatus status, Set<Receipt> receipts, Offset offset, boolean more) {
		this.status = status;
		this.receipts = receipts;
		this.offset = offset;
		this.more = more;
	}

	public PurchaseUpdatesRequestStatus getPurchaseUpdatesRequestStatus() { return status; }
	public Set<Receipt> getReceipts() { return receipts; }
	// Nothing is ever revoked here.
	public Set<String> getRevokedSkus() { return new HashSet<String>(); }
	public Offset getOffset() { return offset; }
	public boolean isMore() { return more; }
}
