/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

public class Receipt {
	public String getSku() { return null; }
	public Item.ItemType getItemType() { return null; }
	public String getPurchaseToken() { return null; }
}
