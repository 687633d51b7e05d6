package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;

/**
 * Hands the store's answers to the Amazon purchase module, and asks for the purchase updates page
 * after page. Answers that come after the module is destroyed are dropped.
 */
public class bfgPurchasingObserver extends BasePurchasingObserver {

	private boolean mFilterResultsByActiveRestores = false;

	public bfgPurchasingObserver(Activity activity) {
	}

	private static bfgPurchaseAmazon purchase() {
		return (bfgPurchaseAmazon) bfgPurchase.sharedInstance();
	}

	@Override
	public void onSdkAvailable(boolean isSandboxMode) {
		if (purchase() != null) {
			purchase().onSdkAvailable();
		}
	}

	@Override
	public void onGetUserIdResponse(GetUserIdResponse response) {
		if (purchase() != null) {
			purchase().setCurrentUser(response.getUserId());
		}
	}

	@Override
	public void onItemDataResponse(ItemDataResponse response) {
		if (purchase() != null) {
			for (Item item : response.getItemData().values()) {
				purchase().onProductInfoRetrieved(item);
			}
		}
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		if (purchase() != null) {
			purchase().onPurchaseTaskComplete(response);
		}
	}

	/**
	 * Each page goes to the module; the next one is asked for while there is more, and the module
	 * hears when the last one is done.
	 */
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		if (purchase() != null) {
			purchase().onPurchaseUpdatesTaskComplete(response, mFilterResultsByActiveRestores);
			if (response.isMore()) {
				initiatePurchaseUpdatesRequest(response.getOffset(), mFilterResultsByActiveRestores);
			}
			else {
				purchase().onPurchaseUpdatesLastBatchProcessed(mFilterResultsByActiveRestores);
			}
		}
	}

	public void initiatePurchaseUpdatesRequest(Offset offset, boolean filterResultsByActiveRestores) {
		mFilterResultsByActiveRestores = filterResultsByActiveRestores;
		PurchasingManager.initiatePurchaseUpdatesRequest(offset);
	}
}
