/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

public class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }

	public String getSku() { return null; }
	public ItemType getItemType() { return null; }
	public String getPrice() { return null; }
	public String getTitle() { return null; }
	public String getDescription() { return null; }
}
