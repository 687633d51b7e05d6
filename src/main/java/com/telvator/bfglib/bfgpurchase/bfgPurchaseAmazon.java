package com.telvator.bfglib.bfgpurchase;

import android.app.Activity;
import android.util.Log;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgReachability;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.bfgURLConnectionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class bfgPurchaseAmazon extends bfgPurchaseInternal implements bfgURLConnectionListener
{
	public static final String appstoreName = "Amazon";
	bfgPurchasingObserver mObserver = null;
	private Activity mActivity;
	private Hashtable<String,String> mActivePurchases;
	private Set<String> mActiveRestores;
	private AmazonInventory mInventory;
	private String mDefaultProductId;
	
	bfgPurchaseAmazon() {
		mActivePurchases = new Hashtable<String,String>();
		// A synchronized set, so each add, remove and contains is atomic. The check in
		// restorePurchase followed by the add is still two separate calls.
		mActiveRestores = Collections.synchronizedSet(new HashSet<String>());
		mInventory = new AmazonInventory();
		
		// get the string of default product name from bfg_default_settings.json
		mDefaultProductId = bfgSettings.getString("iap_default_product_id", null);
		if (mDefaultProductId != null)
		{
			// Product ids are compared in lowercase everywhere in this class, so the default id is
			// stored lowercased to match keys in mActivePurchases and mActiveRestores.
			mDefaultProductId = mDefaultProductId.toLowerCase(Locale.getDefault());
		}
	}
	
	/**
	 * Must be called once after service creation from the constructor of the activity
	 */
	@Override
	public void setupService( Activity activity )
	{
		mActivity = activity;
	}

	@Override
	public boolean startUsingService()
	{
		mObserver = new bfgPurchasingObserver( mActivity );
		PurchasingManager.registerObserver( mObserver );
		return true;
	}

	@Override
	public void resumeUsingService()
	{
		/*
		 * Only when no purchase is active and no verification is pending,
		 * initiate a getUserId request. The bfgPurchaseAmazon instance will
		 * get the result asynchronously via a callback.
		 */
		if ( (mActivePurchases.size() == 0) && bfgAmazonVerification.sharedInstance().isVerificationQueueEmpty() )
		{
			// The user id arrives later through a callback. Skipping this while a purchase or
			// verification is pending avoids changing users mid-transaction.
			PurchasingManager.initiateGetUserIdRequest();
		}
	}

	@Override
	public void stopUsingService()
	{	
	}

	@Override
	public void cleanupService()
	{	
	}

	@Override
	public void destroy() {
		super.destroy();
		mActivePurchases.clear();
		// After destroy, both collections are null, so no other method of this instance may be
		// called.
		mActivePurchases = null;
		mActiveRestores.clear();
		mActiveRestores = null;
	}
	
	
	/**
	 * Begin the asynchronous process of retrieving information about 
	 * the supplied product id.
	 * 
	 * @param productid	The product id to retrieve information about.
	 * 
	 * @return
	 *     true   Initial checks passed, asynchronous retrieval initiated.
	 *     false  Initial checks failed.
	 *     
	 * Clients must wait for the NOTIFICATION_PURCHASE_PRODUCTINFORMATION notificaton
	 * to retrieve the actual product information.  The notification will 
	 * only be fired if the asynchronous retrieval succeeds.
	 */
	@Override
	public boolean acquireProductInformation(String productid) {
	    List<String> listSkus = new ArrayList<String>();
	    listSkus.add(productid);
	    return acquireProductInformation(listSkus);
	}
	
	/**
	 * Begin the asynchronous process of retrieving information about 
	 * the supplied product ids.
	 * 
	 * @param productids  The product ids to retrieve information about.
	 * 
	 * @return
	 *     true   Initial checks passed, asynchronous retrieval initiated.
	 *     false  Initial checks failed.
	 *     
	 * Clients must wait for the NOTIFICATION_PURCHASE_PRODUCTINFORMATION notificaton
	 * to retrieve the actual product information.  The notification will 
	 * only be fired if the asynchronous retrieval succeeds.
	 */
	@Override
	public boolean acquireProductInformation(List<String> productids) {
		boolean bSuccess = true;
		
		// do/while(false) lets each failed check break straight to the return.
		do 
		{			
			/*
			 * Make sure that we are connected to the internet.
			 */
			if (!bfgManager.sharedInstance().checkForInternetConnection(true))
			{
				bSuccess = false;
				break;
			}
			
			// The set drops duplicate ids. An empty list still sends a request with an empty set
			// and returns true.
			HashSet<String> setSkus = new HashSet<String>();			
			for (String sku : productids) {
				setSkus.add(sku);
			}
			PurchasingManager.initiateItemDataRequest(setSkus);
		}
		while (false);
		
		return bSuccess;
	} 
	
	/**
	 * @return
	 *     null          No product information found
	 *     non-null      The information in a Hashtable with the following keys:
	 *         price     the localized price string.
	 *         title
	 *         description
	 *         
	 * WARNING:  This function is correct provided that we are only restoring consumable
	 * purchases. In the case of subscriptions, this function is wrong because
	 * it always uses the default product id.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Hashtable<String, Object> productInformation()
	{
		// The log does not stop the call. The lookup still uses the missing default id, so
		// iap_default_product_id must be configured.
		if (mDefaultProductId == null)
		{
			Log.e("bfgPurchase", "iap_default_product_id not defined in bfg_default_settings.json");
		}
		return (Hashtable<String, Object>) mProductInformation.get( mDefaultProductId );
	}	

	/**
	 * Return information for the supplied product id.
	 * 
	 * @param productid  the product id to retrieve information about.
	 * 
	 * @return
	 *     null          No product information found
	 *     non-null      The information in a Hashtable with the following keys:
	 *         price     the localized price string.
	 *         title
	 *         description
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Hashtable<String, Object> productInformation( String productid )
	{
		return (Hashtable<String, Object>) mProductInformation.get(productid);
	}
	
	/**
	 * @return
	 *     true   Initial checks passed.
	 *     false  Initial checks failed.
	 *     
	 * Information about why the checks failed are logged. 
	 * 
	 */
	@Override
	public boolean canStartPurchase( String productid )
	{
		boolean bSuccess = false;
		do
		{
			/*
			 * Make sure that we are connected to the internet.
			 */
			if ( bfgReachability.reachabilityForInternetConnection().currentReachabilityStatus() == 0)
			{
				Log.d("bfgPurchase", "The device is not connected to the internet." );
				break;
			}
			
			/*
			 * Make sure there is a current user logged in to
			 * the Amazon app. 
			 * 
			 * If not logged in, there is no way to distinguish the purchase between
			 * two users on the same device.
			 */
			if (mCurrentUserId == null)
			{
				Log.d("bfgPurchase", "No user currently logged into the Amazon client." );				
				break;
			}

			/*
			 * Make sure this purchase is not currently active.
			 */
			productid = productid.toLowerCase(Locale.getDefault());
			if ( isPurchaseActive(productid) )
			{
				Log.d("bfgPurchase", "bfgPurchase is actively purchasing " + productid );
				break;
			}
			
			if ( mActiveRestores.contains( productid ) )
			{
				Log.d("bfgPurchase", "bfgPurchase is actively restoring " + productid );
				break;
			}
			
			/*
			 * Make sure we were able to retrieve product information about the product.
			 */
			if ( !mProductInformation.containsKey( productid ) )
			{
				Log.d("bfgPurchase", "No product information for " + productid );
				break;
			}
			/*
			 * Make sure the verification queue is empty. If it isn't mean another purchase is currently being verified
			 * and hence another purchase should not be allowed to start
			 */
			if ( ! bfgAmazonVerification.sharedInstance().isVerificationQueueEmpty() )
			{
				Log.d("bfgPurchase", "bfgPurchase is actively in purchase right now." );
				break;
			}
			bSuccess = true;
			Log.d("bfgPurchase", "Can purchase: " + productid );
		}
		while ( false );
		
		return bSuccess;
	}

	/**
	 * Begin the asynchronous purchase process for the product defined by
	 * the setting 'iap_default_product_id' from 'bfg_default_settings.json'.
	 * 
	 * @return
	 *     true   Initial checks passed, asynchronous purchase process was started.
	 *     false  Initial checks failed, no asynchronous purchase process was started.
	 *     
	 *  Use the purchase observer to monitor the purchase action.
	 */
	@Override
	public boolean beginPurchase()
	{
		if (mDefaultProductId == null)
		{
			Log.e("bfgPurchase", "iap_default_product_id not defined in bfg_default_settings.json");
		}
		return this.beginPurchase( mDefaultProductId );
	}	
	
	@Override
	public boolean beginPurchase(String productId) {
		boolean bSuccess = false;
		
		do
		{
			// canStartPurchase lowercases only its own copy of the id, so this method lowercases
			// it again below.
			if ( !canStartPurchase( productId ) )
			{
				// Log message informs whats wrong when checks fail.
				Log.d("bfgPurchase", "beginPurchase aborted: canStartPurchase returned false." );
				break;
			}
			
			/* 
			 * Start the purchase through the verification flow.
			 */
			productId = productId.toLowerCase(Locale.getDefault());
			bfgAmazonVerification.sharedInstance().start( productId );
			/*
			 * Asynchronous purchase process was started.
			 */
			bSuccess = true;
		}
		while( false );
		
		return bSuccess;
	}

	@Override
	public boolean _beginPurchase( String productId )
	{
		/* 
		 * Post a notification to invoke the user interface which
		 * asks the user if they want to purchase the product.
		 */
		productId = productId.toLowerCase(Locale.getDefault());
		// This only asks the user to confirm. The store request itself is made later by
		// completePurchase.
		NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_PURCHASE_ASKUSER", productId);
		NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
		
		return true;
	}
	
	/**
	 * Return an indication as to whether a purchase is currently active.
	 * @return
	 *     true   The is an active purchase.
	 *     false  There is no active purchase.
	 */
	public boolean isPurchaseActive()
	{
		if (mDefaultProductId == null)
		{
			Log.e("bfgPurchase", "iap_default_product_id not defined in bfg_default_settings.json");
		}
		return isPurchaseActive( mDefaultProductId );
	}

	/**
	 * Return an indication as to whether the specified purchase is currently active.
	 * @param productId   The product to review.
	 * @return
	 *     true   The is an active purchase.
	 *     false  There is no active purchase.
	 */
	public boolean isPurchaseActive( String productId )
	{
		return mActivePurchases.containsKey(productId);
	}

	/**
	 * 
	 * WARNING: This won't work for subscriptions.
	 */
	@Override
	public void restorePurchase()
	{
		if(mDefaultProductId == null)
		{
			Log.e("bfgPurchase", "iap_default_product_id not defined in bfg_default_settings.json");
		}
		restorePurchase( mDefaultProductId );
	}
	
	@Override
	public void restorePurchase( String productId )
	{
		// A second restore of the same id is ignored until the last batch of updates clears
		// mActiveRestores.
		if ( ! mActiveRestores.contains( productId ) )
		{
			mActiveRestores.add( productId );
			
			// mObserver is only set by startUsingService, so restoring before that call fails.
			// Restores read the purchase history from its beginning.
			mObserver.initiatePurchaseUpdatesRequest( Offset.BEGINNING , true );

			NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_PURCHASE_STARTED", productId);
			NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
		}
	}
	
	@Override
	public void consumePurchase( String productId )
	{
	}
	
	/**
	 * Complete the actual purchase of an item. Posts NOTIFICATION_PURCHASE_STARTED
	 * if the purchase request was started, NOTIFICATION_PURCHASE_FAILED otherwise.
	 * 
	 * @param  productId  The ID of the product to purchase.
	 */
	@Override
	public void completePurchase( String productId )
	{
		boolean bSuccess = false;
		String requestId = null;
		
		// A null id falls back to the default product, which then must be configured.
		if (productId == null)
		{
			productId = mDefaultProductId;
		}
		productId = productId.toLowerCase(Locale.getDefault());
		if ( this.canStartPurchase( productId ) )
	    {
	        requestId = PurchasingManager.initiatePurchaseRequest( productId );
	        if ( null != requestId )
	        {
	            bSuccess = true;
	        }
	        else
	        {
	            bSuccess = false;
	        }
	    }

		NSNotification msg = null;
		if ( bSuccess )
		{
			msg = NSNotification.notificationWithName( "NOTIFICATION_PURCHASE_STARTED", productId );
			// The request id is kept so the asynchronous PurchaseResponse can be mapped back to
			// its product through findKeyForValue. The data store entry outlives the process, and
			// setCurrentUser uses it to restart verification.
			mActivePurchases.put( productId, requestId );
			ActivePurchasesDataStore.sharedInstance().add(productId, getAppstoreName());
		}
		else
		{
			// Also posted when canStartPurchase rejects the purchase, not only when the store
			// returns no request id.
			msg = NSNotification.notificationWithName( "NOTIFICATION_PURCHASE_FAILED", productId );
		}
		NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
	}
	
	/**
	 * Removes the product from the active purchases and from the active purchases data store.
	 * @param productId
	 */
	public void cancelPurchase(String productId) {
		if ( mActivePurchases.containsKey(productId) ) {
			mActivePurchases.remove(productId);
		}
		// The delete runs even when the id is not in the in-memory table, so an entry persisted by
		// an earlier session is still removed.
		ActivePurchasesDataStore.sharedInstance().delete(productId);
	}
	
	protected String receiptToJSON(Receipt receipt) throws JSONException
	{
		JSONObject oReceipt = new JSONObject();
		
		oReceipt.put( "itemType", receipt.getItemType() );
		oReceipt.put( "purchaseToken", receipt.getPurchaseToken() );
		oReceipt.put( "sku", receipt.getSku() );
		
		return oReceipt.toString();
	}

	/**
	 * Retrieve the current user id.
	 * 
	 * @return
	 *    The user id of the currently logged in user, otherwise the last stored
	 *    user id, or an empty string if none was stored.
	 */
	@Override
	public String getCurrentUser()
	{
		// Falls back to the id persisted by setCurrentUser, so a user id remains available before
		// the store reports one.
		return (mCurrentUserId != null) ? mCurrentUserId : (String)bfgSettings.get("iap_amzn_user_id", "");
	}
	
	/**
	 * Sets the client supplied user id, without contacting Amazon servers.  This 
	 * is used when the client supplies the userid. 
	 * 
	 * @param userId
	 */
	@Override
	public void setCurrentUser(String userId) {
		mCurrentUserId = userId;
		
		/*
		 * Good time to notify interested parties about this user.
		 */
		if ( null != userId ) {
			NSNotification msg = NSNotification.notificationWithName( "NOTIFICATION_PURCHASE_GETUSERID_SUCCEEDED", userId );
			NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
			
			// Persisted so getCurrentUser can answer before the next user-id callback.
			bfgSettings.set("iap_amzn_user_id", userId);
			bfgSettings.write();
            List<String> activePurchases = null;
            try {
                // If the stored entries cannot be parsed, no leftover verification is restarted.
                activePurchases = ActivePurchasesDataStore.sharedInstance().getEntries(this.getAppstoreName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (null != activePurchases) {
                for (String sku:activePurchases) {
                    // Attempt to complete any left over verifications
                    bfgAmazonVerification.sharedInstance().start(sku);
                }
            }
		}
	}
	
	public void onSdkAvailable() {
		NSNotification msg = NSNotification.notificationWithName(
				"NOTIFICATION_BILLING_INITIALIZE_SUCCEEDED", null);
		NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
	}
	
	@Override
	public void onProductInfoRetrieved( Item item ) {
		if ( null != item ) {
			Hashtable<String,String> itemInfo = new Hashtable<String,String>();
			itemInfo.put( "price", item.getPrice() );
			itemInfo.put( "title", item.getTitle() );
			itemInfo.put( "description", item.getDescription() );
			// Stored under the SKU exactly as the store returns it. canStartPurchase looks it up
			// by the lowercased id.
			mProductInformation.put( item.getSku(), itemInfo );
			// Only the first details seen for a SKU enter the inventory. Later price or title
			// changes update mProductInformation only.
			if(mInventory.hasDetails( item.getSku() ) == false)
			{
				try
				{
					JSONObject oItem = new JSONObject();
					oItem.put("productId", item.getSku());	
					oItem.put("type", item.getItemType().toString());
					oItem.put("price", item.getPrice());
					oItem.put("title", item.getTitle());
					oItem.put("description", item.getDescription());
					
					SkuDetails sku_deets = new SkuDetails(item.getItemType().toString(), oItem.toString());
					mInventory.addSkuDetails(sku_deets);
				}
				catch (JSONException e)
				{
					Log.w("bfgPurchase", "Error forming SkuDetails to store in Inventory");
				}
			}
			
			// notify interested parties
			NSNotification msg = NSNotification.notificationWithName( "NOTIFICATION_PURCHASE_PRODUCTINFORMATION", null );
			NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
		}
	}

    /**
	 * This method is invoked when a Purchase has been completed. The passed
	 * in PurchaseResponse object contains the RequestStatus as well as the
	 * Receipt (if the RequestStatus is SUCCESSFUL or ALREADY_ENTITLED).
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onPurchaseTaskComplete(PurchaseResponse purchaseResponse) 
	{
		String results_str = null;
		String productId = null;
		String requestId;
		Receipt receipt = purchaseResponse.getReceipt();

		requestId = purchaseResponse.getRequestId();		
		switch ( purchaseResponse.getPurchaseRequestStatus() ) {
			case SUCCESSFUL:
				// A SUCCESSFUL response without a receipt leaves results_str null, so no
				// purchase_attempted event is logged.
				if ( null != receipt ) {					
	                productId = receipt.getSku();
	                String sJSONReceipt = "";
	                try {
	                    sJSONReceipt = receiptToJSON(receipt);
	                } catch (JSONException e1) {
	                	
	                }
					Hashtable<String,String> pInfo = (Hashtable<String,String>)mProductInformation.get(productId);
					String strPrice = (pInfo != null) ? pInfo.get("price") : "";
					// Only "$" is stripped, so "$0.99" becomes "0.99". Other currency symbols stay
					// in the string.
					strPrice = strPrice.replace("$", "");
	                
					AmazonPurchase current_purchase = new AmazonPurchase( receipt.getItemType().toString(), receipt.toString(), receipt.getSku(), receipt.getPurchaseToken() );
					current_purchase.setReceipt(sJSONReceipt);
					bfgAmazonVerification.sharedInstance().onPurchaseFinished(current_purchase, strPrice);
					results_str = "purchase_successful";
				}
				break;
			case ALREADY_ENTITLED:				
				Log.d("bfgPurchase", "User already owns requested" );
				
                // ALREADY_ENTITLED is treated as a restore of a pending purchase and reported as
                // "purchase_successful". If the request id matches no active purchase, nothing is
                // posted.
                productId = findKeyForValue( mActivePurchases, requestId );
				if ( null != productId )
				{
					cancelPurchase( productId );
	                // tell the interested parties
					NSNotification m = NSNotification.notificationWithName("NOTIFICATION_RESTORE_SUCCEEDED", productId);
					NSNotificationCenter.defaultCenter().postNotification(m, 0L);
				}
                results_str = "purchase_successful";
				break;
			case FAILED:
			case INVALID_SKU:
				results_str = "purchase_error";
				// productId stays null when the request id is unknown. The failure notification is
				// then posted with null.
				productId = findKeyForValue( mActivePurchases, requestId );
				if ( productId != null )
				{
					cancelPurchase(productId);
				}
				NSNotification m = NSNotification.notificationWithName("NOTIFICATION_PURCHASE_FAILED", productId);
				NSNotificationCenter.defaultCenter().postNotification(m, 0L);
				break;
		}  // end switch

		if (results_str != null)
		{
			String elapsedPlayTime = Float.toString(bfgManager.sharedInstance().currentPlaytime());
			Hashtable<String,String> pInfo = (productId != null) ? (Hashtable<String,String>)mProductInformation.get(productId) : null;
			String strPrice = (pInfo != null) ? pInfo.get("price") : "";		
			strPrice = strPrice.replace("$", "");
			
			// For example, "purchase_successful gems_100 0.99". On failure with an unknown
			// request, the product and price show as "null" and "".
			String strEventParams = String.format("%s %s %s", results_str, productId, strPrice);
			Hashtable<String,String> dictionary = new Hashtable<String,String>();
			dictionary.put("Result", strEventParams);
			dictionary.put("playtime", elapsedPlayTime);
			bfgReporting.sharedInstance().logEvent("purchase_attempted", dictionary);
		}
	}
	
	public void onPurchaseUpdatesLastBatchProcessed(boolean filterResultsByActiveRestores) {
		if(filterResultsByActiveRestores) {
			// At the end of a filtered restore, every id that matched no receipt fails and can be
			// restored again.
			for (String productId : mActiveRestores) {
				NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_RESTORE_FAILED", productId);
				NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
			}
			mActiveRestores.clear();
		}
	}

	public void onPurchaseUpdatesTaskComplete(PurchaseUpdatesResponse purchaseUpdatesResponse, boolean filterResultsByActiveRestores) 
	{
		String productId = null;
		// Revocations are posted before the status is checked, whatever the status or the filter
		// flag is.
		for(String sku : purchaseUpdatesResponse.getRevokedSkus()) {
			NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_PURCHASE_REVOKED", sku);
			NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
		}
		
		switch ( purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus() ) {
			case SUCCESSFUL:				
				for (Receipt rcpt : purchaseUpdatesResponse.getReceipts()) {
					// Only ENTITLED and SUBSCRIPTION receipts are reported. Other item types, such
					// as consumables, fall through silently.
					switch ( rcpt.getItemType() ) {
						case ENTITLED:
						case SUBSCRIPTION:
							productId = rcpt.getSku();
		                	
		                	boolean bProcessSku = false;
  						
		                	if(filterResultsByActiveRestores == false) {
		                		bProcessSku = true;
		                	} else if ( mActiveRestores.contains(productId) ) {
		                		mActiveRestores.remove(productId);
		                		bProcessSku = true;
		                	}
		                	
		                	if(bProcessSku) {
			                    // tell the interested parties
			                	NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_RESTORE_SUCCEEDED", productId);
								NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
		                	}
						break;
					}
				}
				break;
				
			case FAILED:
				// the pending restores end with this failure alone
				mActiveRestores.clear();
				// tell the interested parties
				NSNotification msg = NSNotification.notificationWithName("NOTIFICATION_RESTORE_FAILED", productId);
				NSNotificationCenter.defaultCenter().postNotification(msg, 0L);
				
		}		
	}
	
    /**
     * Linear scan returning the first key whose value equals strFind, or null if none matches. A
     * null strFind never matches.
     */
    public static String findKeyForValue( Hashtable<String,String> table, String strFind ) {
    	Set<String> keys = table.keySet();
    	Iterator<String>  it = keys.iterator();

    	String strResult = null;
    	
    	while( it.hasNext() ) {
    		String strKey = it.next();
    		String strValue = table.get(strKey);       		
    		if ( strValue.equals(strFind) ) {
    			strResult = strKey;
    			break;
    		}
    	}
    	
    	return strResult;
    }

	@Override
	public String getAppstoreName()
	{
		return bfgPurchaseAmazon.appstoreName;
	}
	
	@Override
	public String getSupportURL() 
	{
		// Only the support id is substituted. VAR_COUNTRY_CODE is left in the returned string.
		return "http://VAR_COUNTRY_CODE.support.example/help/index.html?rn=VAR_SUPPORT_ID&style=mobile".replace("VAR_SUPPORT_ID", "1873");
	}
	
	@Override
	public void retry()
	{
		bfgAmazonVerification.sharedInstance().retry();
	}
}
