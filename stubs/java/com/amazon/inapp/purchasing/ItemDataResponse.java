/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

import java.util.Map;

public class ItemDataResponse {
	private final Map<String, Item> itemData;

	ItemDataResponse(Map<String, Item> itemData) {
		this.itemData = itemData;
	}

	/**
	 * The catalogue's items among those asked for, by sku.
	 */
	public Map<String, Item> getItemData() {
		return itemData;
	}
}
