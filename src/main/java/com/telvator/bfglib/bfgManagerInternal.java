/*
 * Coordinates the library's lifetime for the host app. It counts a shared table of tracked
 * activities and their lifecycle states, turning "all stopped" and "first resumed" into app pause
 * and resume notifications, and gates those through a purchase state machine so a store round-trip
 * does not look like leaving the app. On resume it starts a reporting session, refreshes settings
 * from the startup service, and decides whether to show the promo dashboard or post a continue
 * message. It also routes outbound links, tracks background downloads while an activity is in
 * front, and tears everything down in cleanup.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.telvator.bfglib.bfgads.bfgAdManager;
import com.telvator.bfglib.bfgads.bfgAdsController;
import com.telvator.bfglib.bfgpromodashboard.bfgpromodashboardMoreGamesViewController;
import com.telvator.bfglib.bfgpromodashboard.bfgpromodashboardViewController;
import com.telvator.bfglib.bfgpurchase.bfgAmazonVerification;
import com.telvator.bfglib.bfgpurchase.bfgGoogleVerification;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;
import com.telvator.bfglib.bfgpurchase.bfgPurchaseGoogle;
import com.telvator.bfglib.bfgpurchase.bfgPurchaseInternal;
import com.telvator.bfglib.bfgreporting.bfgHasOffers;
import com.telvator.bfglib.bfgreporting.bfgKontagent;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgreporting.bfgReportingInternal;
import com.telvator.bfglib.bfgutils.bfgURLConnection;
import com.telvator.bfglib.bfgutils.bfgURLConnectionInterface;
import com.telvator.bfglib.bfgutils.bfgURLConnectionListener;
import com.telvator.bfglib.bfgutils.bfgUtils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.UUID;

public class bfgManagerInternal extends bfgManager implements bfgURLConnectionListener {
	
	/**
	 * Purchase states: start moves NONE to IN_PROGRESS, any end notification moves a non-NONE
	 * state to COMPLETED, and the resign and resume gates put it back to NONE.
	 */
	public static final int BFG_IAP_STATE_NONE = 0;
	public static final int BFG_IAP_STATE_IN_PROGRESS = 1;
	public static final int BFG_IAP_STATE_COMPLETED = 2;

	/**
	 * Values returned by currentUIType, worked out from which resumed activity is a dashboard
	 * controller and from the windowed flag.
	 */
	public static final int BFGDASH_UI_TYPE_NONE = 0;
	public static final int BFGDASH_UI_TYPE_DASHFULL = 1;
	public static final int BFGDASH_UI_TYPE_DASHWIN = 2;
	public static final int BFGDASH_UI_TYPE_MOREGAMES = 3;
	
	public static final String BFGDASH_UI_TYPE_DASHFULL_STRING = "fs";			// Dashboard (fullscreen)
	public static final String BFGDASH_UI_TYPE_DASHWIN_STRING = "pm";		// Dashboard (windowed)
	public static final String BFGDASH_UI_TYPE_NONE_STRING = "no";				// No dashboard visible
	public static final String BFGDASH_UI_TYPE_ADS_STRING = "ad";				// Interstitial ad visible
	public static final String BFGDASH_UI_TYPE_MOREGAMES_STRING = "mg";			// More games visible
	
	private static final String TAG = "bfgManager";
	
	private static final boolean SHOW_ACTIVITY_TRACKING = false;

	/**
	 * True from setup until sendContinueMessage first runs, so the first continue posts CONTINUE
	 * and later ones post APPLICATION_RESUMED.
	 */
	boolean firsttime;	
	boolean initialized;  
	/**
	 * Epoch seconds of the last resign, despite the name; it stays 0 until the app has resigned
	 * once, and showDashboard treats 0 as "show now".
	 */
	private long lasttimeshown;
	private boolean windowed;
	private boolean skinned;
	protected boolean displayBranding;
	private ZipLoaderVM game_zipFile;
	private ZipLoaderVM promodashboard_zipFile;
	private bfgBrandingViewController brandingController;
	private bfgURLConnection urlConnection;
	/**
	 * Holds the startup response bytes between the data callback and connectionDidFinishLoading,
	 * which clears it after converting.
	 */
	private byte[] responseData;
	/**
	 * Open only between _resume and _pause (or cleanup), so getDownloadDb returns null while no
	 * activity is in front.
	 */
	private bfgDownloadDb m_downloadDb = null;
	private DownloadReceiver m_downloadReceiver = null;
	/**
	 * Registered only while a resume is waiting for the lock screen to clear; non-null means a
	 * deferred resume is pending.
	 */
	private bfgUserPresentReceiver m_bfgUserPresentReceiver = null;	
	private Hashtable<String, Object> serverSettings;

        /**
         * True between the resumed and resigned notifications; _stop and _resume read it to fire
         * the resign or resume attempt only once per transition.
         */
        boolean mActivityStateResumed;   
	private Handler eventHandler;
	private String sessionEndEvent;
	/**
	 * One of the BFG_IAP_STATE values; starts at NONE in setup.
	 */
	private int purchase_state;
	/**
	 * Default dashboard timeout in seconds, used when the "dashboard_timeout" setting is absent.
	 */
	private static final int BFGPROMODASHBOARD_TIMEOUT = 3600;
	
	protected bfgAdsController adController;
	
	public Hashtable<String, Object> serverSettings() {
		return serverSettings;
	}	
	
	public void setSessionEndEvent(String strValue) {
		sessionEndEvent = strValue;
	}
	
	/**
	 * Must run before any other method: it creates the handler, activity table and notification
	 * observers that the rest of the class uses, then starts every module in order.
	 */
	protected void setup(Bundle savedInstanceState) {
		
		// The notification center is started first because the observer registrations below go
		// into it.
		NSNotificationCenter.initialize();
		
	    // A Handler created with no Looper argument binds to the calling thread's Looper, so _post
	    // and _postDelayed run work on the thread that ran setup.
	    eventHandler = new Handler();
		
		mActivityStateResumed = false;
	    mNewActivityTable = new Hashtable<Object, Integer>();
		firsttime = true;
		// These two observers turn the dispatched bfg_app_resume and bfg_app_pause notifications
		// into session start and end.
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_application_resumed", "bfg_app_resume", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_application_resigned", "bfg_app_pause", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_started", "NOTIFICATION_PURCHASE_STARTED", null);
		// Verification start and every terminal purchase or restore outcome share one handler,
		// which marks the purchase completed.
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_ended", "NOTIFICATION_VERIFICATION_STARTED", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_ended", "NOTIFICATION_PURCHASE_SUCCEEDED", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_ended", "NOTIFICATION_PURCHASE_FAILED", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_ended", "NOTIFICATION_RESTORE_SUCCEEDED", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_ended", "NOTIFICATION_RESTORE_FAILED", null);
		NSNotificationCenter.defaultCenter().addObserver(this, "notification_purchase_ended", "NOTIFICATION_PURCHASE_REVOKED", null);

		NSNotificationCenter.defaultCenter().addObserver(this, "notification_bfgudid_updated", "BFUDID_NOTIFICATION_UPDATED", null);

		bfgUtils.initialize();

		
		bfgSettings.initialize();
		// Defaults load before the app_store lookup so the purchase module is chosen from the
		// settings file, falling back to "google".
		bfgSettings.loadDefaultFile("bfg_default_settings.json");		

		String appStore = bfgSettings.getString("app_store", "google");
		bfgPurchaseInternal.initialize(appStore);
		
		// get default promodashboard and game data
		gdnZipFile();
		gameZipFile();
		
	    initialized = true;

		bfgRatingInternal.initialize();
		bfgReporting.initialize();
		bfgNotificationUI.initialize();
		bfgIconManager.initialize();
		bfgAdManager.initialize();		
		bfgKontagent.initialize();
		bfgHasOffers.initialize();
		bfgPlacementsInternal.initialize();
			
		// Only an exact value of 1 enables skinning; isSkinned also needs windowed mode.
		skinned = (bfgSettings.getInteger("dashboard_skinned", 0) == 1);
		
		// purchase state machine 
		purchase_state = BFG_IAP_STATE_NONE;
		
	}

	/**
	 * Reads the setting each call, so a value saved in settings takes effect on the next resume
	 * without restarting.
	 */
	private int getDashTimeout() {
		return bfgSettings.getInteger("dashboard_timeout", BFGPROMODASHBOARD_TIMEOUT);
	}

	public void notification_purchase_started(NSNotification notification) {
		purchase_state = BFG_IAP_STATE_IN_PROGRESS;
	}

	/**
	 * An end notification with no recorded start leaves the state at NONE, so a stray verification
	 * or restore does not block a later resume.
	 */
	public void notification_purchase_ended(NSNotification notification) {
		if (purchase_state != BFG_IAP_STATE_NONE) {
			purchase_state = BFG_IAP_STATE_COMPLETED;
		} 
	}

	public void notification_bfgudid_updated(NSNotification notification) {
		// The UDID has been updated, so let's retrieve our settings
		requestStartupSettings();
	}
	
	/**
	 * Called from _stop once all tracked activities are stopped. While a purchase is in progress
	 * the pause is swallowed, so the session keeps running while the store UI is in front;
	 * otherwise the state is reset and bfg_app_pause is dispatched.
	 */
	public void attemptToResignApplication() {
		
		// if purchase_state is in progress, then don't let it resign
		if (purchase_state == BFG_IAP_STATE_IN_PROGRESS) {
			return;
		}
		
		if ((purchase_state == BFG_IAP_STATE_COMPLETED) || (purchase_state == BFG_IAP_STATE_NONE)) {
			// purchase is complete, post pause notification. 
			purchase_state = BFG_IAP_STATE_NONE;
			
			NSNotification notification = NSNotification.notificationWithName("bfg_app_pause", null);
			NSNotificationCenter.dispatchNotification(notification);			
		}
		
	}
	
	/**
	 * Called from _resume when the app was not resumed. IN_PROGRESS blocks the resume; COMPLETED
	 * also blocks it but resets to NONE, so exactly one resume is swallowed after a purchase
	 * finishes; NONE dispatches bfg_app_resume.
	 */
	public void attemptToResumeApplication() {
		
		// if a purchase is in progress or completed, then don't let it resume
		if ((purchase_state == BFG_IAP_STATE_IN_PROGRESS) || (purchase_state == BFG_IAP_STATE_COMPLETED)) {
			if (purchase_state == BFG_IAP_STATE_COMPLETED) {
				// reset it so it can resume. 
				purchase_state = BFG_IAP_STATE_NONE;
			}
			return;
		}

		// no purchase pending, resume application.
		NSNotification notification = NSNotification.notificationWithName("bfg_app_resume", null);
		NSNotificationCenter.dispatchNotification(notification);			
		
	}
	
	/**
	 * Ends the reporting session and stamps lasttimeshown in seconds, which showDashboard later
	 * compares with the timeout.
	 */
	public void notification_application_resigned(NSNotification notification) {
		
		mActivityStateResumed = false;
		bfgUDIDManager.sharedInstance().stopNotifiers();
		sessionEnd();
		// remember when the application went away, for the dashboard timeout
	    Date dt = new Date();
	    lasttimeshown = dt.getTime()/1000;
	}
	
	/**
	 * Order matters: the session is started before the dashboard decision, which may post CONTINUE
	 * or open the dashboard activity.
	 */
	public void notification_application_resumed(NSNotification notification) {
		
		mActivityStateResumed = true;
		sessionStart();
		bfgUDIDManager.sharedInstance().updateBFGUDID();
		showDashboard();
	}
	
	/**
	 * Non-activity classes and null are ignored; launches from the top tracked activity and
	 * records the class as started so it counts as live before it is created.
	 */
	public void showView(Class<?> theClass) {

		if (theClass != null && (Activity.class.isAssignableFrom(theClass)) ) {
			Activity topActivity = getTopMostViewController();
			Intent i = new Intent(topActivity, theClass);
			topActivity.startActivity(i);
			// The key is the class's toString form, which matches getClass().toString() in
			// _activityCreated and _stop, so those calls can swap or drop this placeholder entry.
			activityStarted(theClass.toString());
		}	
	}
	
	/**
	 * State 0 marks an activity that was requested but not yet created, keyed by class string
	 * rather than instance.
	 */
	void _activityStarted(String activity) {
		mNewActivityTable.put(activity, 0);
	}
	
	void _activityFinished(String activity) {
		mNewActivityTable.remove(activity);
	}
	
	/**
	 * Drops both the placeholder string key and the instance key, and forgets the branding
	 * controller if that is the one finishing.
	 */
	void _activityFinished(Activity thisactivity) {
		mNewActivityTable.remove(thisactivity.getClass().toString());
		mNewActivityTable.remove(thisactivity);	
		if (thisactivity == brandingController) {
			brandingController = null;
		}
                 
	}
	
	/**
	 * Replaces the started placeholder with the instance at state 1; a branding activity becomes
	 * the controller used by stopBranding.
	 */
	void _activityCreated(Activity thisactivity) {
		mNewActivityTable.remove(thisactivity.getClass().toString());
		mNewActivityTable.put(thisactivity, 1);
		if (thisactivity instanceof bfgBrandingViewController) {
			brandingController = (bfgBrandingViewController) thisactivity;
		}
                     		
	}

	/**
	 * Decides on resume between opening the dashboard and posting a continue message. Each early
	 * exit except the one for an already visible dashboard posts a continue message, so the game
	 * hears back once per resume whichever branch runs.
	 */
	private void showDashboard() {
		 
		boolean showdash;
		
		// If the dashboard is already visible for some
		// reason then don't try to show it again
	    if ((currentUIType() == BFGDASH_UI_TYPE_DASHWIN) || (currentUIType() == BFGDASH_UI_TYPE_DASHFULL)) {			
			// The dashboard is already on screen, so no continue message is posted here; the game
			// waits for the dashboard itself.
			return;
	    }
	    
	    // if more games is being shown, just return to it no need for additional work
	    if (currentUIType() == BFGDASH_UI_TYPE_MOREGAMES) {	    	
	    	sendContinueMessage();
	    	return;
	    }
	    
	    if (firsttime) {
	    	// if the dashboard display type is set to paid, then always send
	    	// back the continue message
	    	if (bfgSettings.getString("dashboard_display_type", "free").compareToIgnoreCase("paid") == 0) {
	    		sendContinueMessage();
	    		return;
	    	}
	    }
	    
	    
	    // dashboard inactive, then return
	    
	    if (bfgSettings.getInteger("dashboard_active", 0) == 0) {
	    	sendContinueMessage();
	    	return;
	    }
	    
	    // dashboard_show_after_this_many_runs is still positive, decrement by one. 
	    
	    if (bfgSettings.getInteger("dashboard_show_after_this_many_runs", 0) > 0) {
	    	int count = bfgSettings.getInteger("dashboard_show_after_this_many_runs", 0);
	    	bfgSettings.set("dashboard_show_after_this_many_runs", count-1);
	    	sendContinueMessage();
	    	return;
	    }
	   	    
		showdash = false;	
		
		// No resign has been recorded since setup, so the dashboard shows on the first eligible
		// resume.
		if (lasttimeshown == 0) {
			showdash = true;
		} 
		else {
			Date dt = new Date();
			long testtime = dt.getTime()/1000;
			testtime -= lasttimeshown;
			// Example: resigned at 1000 s and resumed at 4700 s gives 3700, which exceeds the
			// default 3600, so the dashboard shows; at 4500 s the 3500 does not and the game
			// continues.
			if (testtime > getDashTimeout()) {
				showdash = true;
			}
		}
				
		if (!showdash) {
			sendContinueMessage();
		}
		else {
			// game is starting up now
			showView(bfgpromodashboardViewController.class);
		}
		
	}
	

	public void showMoreGames() {
		bfgReporting.sharedInstance().logEvent("moregames_shown");
		showView(bfgpromodashboardMoreGamesViewController.class);
		bfgPlacements.sharedInstance().logPlacement("moregames_opened");
	}
	
	public void sendMoreGamesClosedMessage(){
		NSNotification notification = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_MOREGAMES_CLOSED", null);
		NSNotificationCenter.defaultCenter().postNotification(notification, 0);
		bfgPlacements.sharedInstance().logPlacement("moregames_closed");
	}
	
	/**
	 * The first call after setup posts CONTINUE and clears firsttime; every later call posts
	 * APPLICATION_RESUMED.
	 */
	public void sendContinueMessage() {
		NSNotification msg = null;
		
		if (firsttime) {
			msg = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
			firsttime = false;
		}
		else {
			msg = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED", null);
		}
		
		NSNotificationCenter.defaultCenter().postNotification(msg, 0);
	}
	
	public void sendMainMenuMessage() {
		NSNotification msg = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
		NSNotificationCenter.defaultCenter().postNotification(msg, 0);
	}
	
	/**
	 * Hides before pausing and, in resumeAds, resumes before showing, so ads are never visible
	 * while paused; all four methods do nothing until adController is set.
	 */
	public void pauseAds(Class<?> theClass) {
		if (adController != null) {
			adController.hideAds();
			adController.pause(theClass);
		}
	}
	
	public void resumeAds(Class<?> theClass) {
		if (adController != null) {
			adController.resume(theClass);
			adController.showAds();
		}
	}
	
	public void showAds() {
		if (adController != null) {
			adController.showAds();
		}
	}
	
	public void hideAds() {
		if (adController != null) {
			adController.hideAds();
		}
	}
	
	public long userID() {
		return bfgSettings.getLong("UID", 0);
	}
	
	public void setUserID(long userID) {
		bfgSettings.set("UID", userID);
	}
	
	public boolean isFirstTime() {
		return firsttime;
	}
	
	public void setWindowed(boolean bWindowed) {
		windowed = bWindowed;
	}	
	
	public boolean isWindowed() {
		return windowed;
	}
	
	public boolean isSkinned() {
		// Skinning applies only to the windowed dashboard, so a skinned setting has no effect in
		// fullscreen.
		return (skinned && isWindowed());
	}
	
	/**
	 * Returns false without doing anything while a branding activity is live. The completion
	 * observer calls removeBranding, which clears the controller so branding can start again.
	 */
	public boolean startBranding() {
		boolean result = false;
		if (brandingController == null) {
			NSNotificationCenter.defaultCenter().addObserver(this, "removeBranding", "BFGBRANDING_NOTIFICATION_COMPLETED", null);
			showView(bfgBrandingViewController.class);
			result = true;
		}
		return result;	
	}
	public void stopBranding() {
		if (brandingController != null) {
			brandingController.complete();
		}
	}
	
	/**
	 * Clears the controller so a later startBranding is allowed again.
	 */
	public void removeBranding(NSNotification notification) {	
		if (brandingController != null) {
			brandingController = null;
		}
	}
	
	/**
	 * Only instance keys in state 2 can match, because string placeholders always hold state 0.
	 */
	public int currentUIType() {
		int ui_type = BFGDASH_UI_TYPE_NONE;
		
	    // Hashtable iteration order is unspecified, so when several dashboard activities are
	    // resumed, which one decides the type is not fixed.
	    Iterator<Object> iter = mNewActivityTable.keySet().iterator();
	    while (iter.hasNext()) {
	    		Object key = iter.next();
	    		// the first resumed dashboard activity decides the type
	    		if (mNewActivityTable.get(key) == 2 && key instanceof bfgpromodashboardViewController) {
	    				// This test sits inside the dashboard test, so it matches only a
	    				// more-games controller that is also a dashboard controller; it is checked
	    				// before the windowed flag.
	    				if (key instanceof bfgpromodashboardMoreGamesViewController) {
	    					ui_type = BFGDASH_UI_TYPE_MOREGAMES;
	    				}
	    				else if (windowed) {
	    					ui_type = BFGDASH_UI_TYPE_DASHWIN;
	    				}
	    				else {
	    					ui_type = BFGDASH_UI_TYPE_DASHFULL;
	    				}
	    				return ui_type;
	    		}
	    	}
	    return ui_type;
	}
	
	/**
	 * Maps the UI type to the short code used as the U1LINK tag in navigateToURL, for example
	 * MOREGAMES gives "mg".
	 */
	public String currentUITypeAsString() {
		String ui_type = BFGDASH_UI_TYPE_ADS_STRING;
		
		switch(currentUIType()) {
			case BFGDASH_UI_TYPE_DASHWIN:
				ui_type = BFGDASH_UI_TYPE_DASHWIN_STRING;
				break;
			case BFGDASH_UI_TYPE_DASHFULL:
				ui_type = BFGDASH_UI_TYPE_DASHFULL_STRING;
				break;
			case BFGDASH_UI_TYPE_NONE:
				ui_type = BFGDASH_UI_TYPE_NONE_STRING;			
				break;
			case BFGDASH_UI_TYPE_MOREGAMES:
				ui_type = BFGDASH_UI_TYPE_MOREGAMES_STRING;						
				break;
		}
	    return ui_type;
	}	

	/**
	 * Only status 0 counts as offline here; any other status passes. On failure the user sees a
	 * blocking alert and the caller gets false.
	 */
	public boolean checkForInternetConnection(boolean showStore) {
		
		boolean bResult = true;
		// status 0: not connected
		if (bfgReachability.reachabilityForInternetConnection().currentReachabilityStatus() == 0) {
			showAlert(showStore);
			bResult = false;
		} 
		return bResult;
	}
	
	/**
	 * Needs a tracked activity to host the dialog. The store message is used when the link was
	 * going to a store.
	 */
	private void showAlert(boolean showStore) {
		String strTitle = bfgStrings.stringFromKey("bfgpromodashboard/no_connection_title");
		String strOKButton = bfgStrings.stringFromKey("bfgpromodashboard/ok");
		AlertDialog.Builder builder = new AlertDialog.Builder(getTopMostViewController());
		String strError = null;
		
		if (showStore) {
			strError = bfgStrings.stringFromKey("bfgpromodashboard/no_connection_store");
		}
		else {
			strError = bfgStrings.stringFromKey("bfgpromodashboard/no_connection");
		}
		
		builder.setCancelable(false);
		builder.setTitle(strTitle);
		builder.setMessage(strError);
		builder.setPositiveButton(strOKButton, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		
		AlertDialog alertView = builder.create();
		alertView.setOwnerActivity(getTopMostViewController());
		alertView.show();
	}
	
	/**
	 * Lazily opens the shared resource zip and loads its string table; setup calls it, so later
	 * calls return the cached loader until cleanup nulls it.
	 */
	public ZipLoaderVM gdnZipFile() {
		// if we haven't loaded the promodashboard_zipFile, do so now
		if (promodashboard_zipFile == null) {
			String zipFilePath = bfgUtils.fullPathFromBundle("bfgpromodashboard_resources.zip");
			promodashboard_zipFile = new ZipLoaderVM();
			promodashboard_zipFile.initFromZipFile(zipFilePath);
			bfgStrings.loadStringFile("bfgpromodashboard.bfgstrings", promodashboard_zipFile);
		}
        return promodashboard_zipFile;       
    }
	
	public ZipLoaderVM gameZipFile() {
		// if we haven't loaded the game_zipFile, do so now
		if (game_zipFile == null) {
			String zipFilePath = bfgUtils.fullPathFromBundle("bfgpromodashboard_gamespecific.zip");
			game_zipFile = new ZipLoaderVM();
			game_zipFile.initFromZipFile(zipFilePath);
			bfgStrings.loadStringFile("bfgpromodashboard_maintitle.bfgstrings", game_zipFile);
		}
        return game_zipFile;      
    }
	
	public void showSupport() {
		bfgReporting.sharedInstance().logEvent("support_btn_tapped");
		String supportURLPtr = ((bfgPurchaseInternal) bfgPurchase.sharedInstance()).getSupportURL();
		showWebBrowser(supportURLPtr);
	}
	
	public void showPrivacy() {
		showWebBrowser("http://www.gamestudio.VAR_COUNTRY_CODE.example/company/privacy.html");
	}
	
	public void showTerms() {
		showWebBrowser("http://www.gamestudio.VAR_COUNTRY_CODE.example/company/terms.html");
	}
	
	/**
	 * Does nothing when offline. The start page is patched in three passes: country suffix, U1LINK
	 * keywords tagged "web", then the remaining URL keywords.
	 */
	public void showWebBrowser(String startPage) {
		if (checkForInternetConnection(false)) {
			
			String strSuffix = bfgStrings.stringFromKey("bfgpromodashboard/country_domain_suffix_codes");
			
			// replaceAll treats the suffix as a regex replacement string, so "$" or "\" in a
			// localized suffix would be read as special characters.
			String url_patched_country_code = startPage.replaceAll("VAR_COUNTRY_CODE", strSuffix);
			String url_patched_u1link = bfgUtils.replace_U1LINK_Keywords(url_patched_country_code, "web");
			String url_patched_keywords = bfgUtils.replaceURLKeywords(null, null, 
																	  url_patched_u1link, 
																	  null);
			
			bfgWebBrowser.initWithStartPage( url_patched_keywords, promodashboard_zipFile);		
			showView(bfgWebBrowser.class);					
		}	
	}
	
	public void removeWebBrowser() {

		NSNotification msg = NSNotification.notificationWithName("BFGPROMODASHBOARD_NOTIFICATION_WEBBROWSER_CLOSED", null);
		NSNotificationCenter.defaultCenter().postNotification(msg, 0);
	}
	
	/**
	 * Routes a link and returns true if a route was taken. Any failure (offline, null URL, no
	 * handler, other exception) returns false and sets sessionEndEvent to "FAS", which sessionEnd
	 * logs.
	 */
	public boolean navigateToURL(String urlString, boolean externalBrowser) {
		
		boolean bResult = true;
		
		// Passing true makes the offline alert use the store wording.
		if (checkForInternetConnection(true)) {
			if (urlString != null) {
					
				String finalString = bfgUtils.replaceURLKeywords(null, null, 
									bfgUtils.replace_U1LINK_Keywords(urlString, currentUITypeAsString()), 
									null);
				Uri uri = Uri.parse(finalString);
				String scheme = uri.getScheme();
				String host = uri.getHost();
				String navigational_param = uri.getQueryParameter("bfg_nav_tag");
				
				
				try {

					// Forced external links, one affiliate host and the market and amzn schemes go
					// to an outside app through an ACTION_VIEW intent; everything else stays in
					// the library's web browser or redirect handling.
					if (externalBrowser || host.equals("click.linksynergy.com") || scheme.equals("market") || scheme.equals("amzn")) {
						startActivityWithDataUri(uri);
					}
					else {
						
						boolean isHastrkHost = host.equals("hastrk3.com");
						// Tracking links are resolved in the background first; the final URL is
						// then routed again by getRedirect.
						if (isHastrkHost || (navigational_param != null && navigational_param.equals("BFG_REDIRECT_URL"))) {
							getRedirect(finalString);
						}
						else {
							startWebBrowser( finalString );
						}
					}
					
				} catch (ActivityNotFoundException e) {	
					
					// With no app for the store scheme, the deep link is turned into a retail link
					// and opened; if that also fails, the exception leaves this method.
					if (scheme.equals("market") || scheme.equals("amzn")) {
						Uri retailLinkURI = Uri.parse(transformDeepLinkToRetailLink(uri));
						startActivityWithDataUri(retailLinkURI);
					}
					else {
						sessionEndEvent = "FAS";
						bResult = false;
					}
				}
				catch (Exception e) {
					// A URI with no host gives a null host and ends up here, reported as failure.
					sessionEndEvent = "FAS";
					bResult = false;
				}
			}
			else {
				sessionEndEvent = "FAS";
				bResult = false;
			}
		}
		else {
			sessionEndEvent = "FAS";
			bResult = false;
		}
		return bResult;
	}
	
	public void startWebBrowser( String url ) {
		bfgWebBrowser.initWithStartPage( url, promodashboard_zipFile);		
		showView(bfgWebBrowser.class);		
	}
	
	/**
	 * Resolves a redirect off the UI thread. If the fetch throws, the original URL is kept, so
	 * navigation still happens.
	 */
	public void getRedirect( String preRedirect ) {
		AsyncTask<String, Void, String> redirectFetcher = new AsyncTask<String, Void, String>() {
			
			@Override
			protected String doInBackground(String... params) {
				HttpURLConnection connection = null;
				String preRedirect = params[0];
				String postRedirect = params[0];
				try {
					URL url = new URL(preRedirect);
					connection = (HttpURLConnection)url.openConnection();
					connection.connect();
					connection.getResponseCode();
					// HttpURLConnection follows same-protocol redirects by default, so after the
					// response code is read getURL gives the address where the chain ended.
					postRedirect = connection.getURL().toString();
					
				} catch (MalformedURLException e) {
					if (connection != null) {
						postRedirect = connection.getHeaderField("Location");
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				return postRedirect;
			}
			
			@Override
			protected void onPostExecute(String result) {
				// Runs on the UI thread and forces the external browser, so the resolved URL never
				// goes back into getRedirect.
				navigateToURL(result, true);
			}

		};
		
		redirectFetcher.execute(preRedirect);
	}
	
	/**
	 * Each session gets a fresh random id and a start time in epoch milliseconds, written to
	 * settings at once so sessionEnd and currentPlaytime can read them.
	 */
	private void sessionStart() {
		UUID uuid=UUID.randomUUID();
		String uuidStr = uuid.toString();
		Date dt = new Date();
		
		bfgSettings.set("session_id", uuidStr);
		bfgSettings.set("session_starttime",dt.getTime());
		bfgSettings.write();
		
		// Resets the end reason for the new session; setSessionEndEvent and navigateToURL may
		// change it before sessionEnd logs it.
		sessionEndEvent = "FAS";
		
		((bfgReportingInternal)bfgReporting.sharedInstance()).beginLogSession();
		bfgReporting.sharedInstance().logData(14, bfgUtils.standardizedLocalTime());
	}
	
	/**
	 * Adds this session to the stored play time and logs the end time, the length and the end
	 * reason before closing the reporting session.
	 */
	private void sessionEnd() {
		long interval;
		Date dt1 = new Date(bfgSettings.getLong("session_starttime",0));
	     Date dt2 = new Date();
	     interval = (dt2.getTime() - dt1.getTime());
	     
	     bfgSettings.set("game_playtime", currentPlaytime());
	     bfgSettings.write();
	     
	     bfgReporting.sharedInstance().logData(15, bfgUtils.standardizedLocalTime());
	     // The interval is divided as a long before the float cast, so 45500 ms becomes 45 and is
	     // logged as "45.000000".
	     bfgReporting.sharedInstance().logData(16, String.format("%f", (float)(interval/1000)));
	     bfgReporting.sharedInstance().logData(33, sessionEndEvent);
		
		((bfgReportingInternal) bfgReporting.sharedInstance()).endLogSession();
	}
	
	/**
	 * Example: stored playtime 120 s with a session start 45500 ms ago gives 120 + 45 = 165 s,
	 * rounded down to whole seconds.
	 */
	public long currentPlaytime() {
		long pt, ptt;
		pt = bfgSettings.getLong("game_playtime", 0);
		Date dt = new Date();
		long dt2 = dt.getTime();
		long st = bfgSettings.getLong("session_starttime", 0);
		ptt = (dt2 - st); // gets time in ms
		ptt = ptt/1000; // gets time in sec
		pt += ptt;
		return pt;
	}
	
	/**
	 * Builds the startup request with the stored package version filled in, for example "0" on
	 * first run, and sends it through standardizeGetURL. The response is handled in
	 * connectionDidFinishLoading, and it is called again whenever the UDID changes.
	 */
	private void requestStartupSettings() {
		
		String urlString = "VAR_SERVER/3/startup.php?package_version=VAR_PACKAGE_VER&";
		String packageVersion = bfgSettings.getString("package_version", "0");		
		String newUrlString = urlString.replace("VAR_PACKAGE_VER", packageVersion);
		
		String requestString = bfgUtils.standardizeGetURL("mobile_service", "https://sdkservices.gamestudio.example", newUrlString);
		urlConnection = new bfgURLConnection(requestString, this);
		urlConnection.start();		
	} 
	/**
	 * The status code is ignored; only the body matters for this request.
	 */
	public void connection(bfgURLConnectionInterface connection, int response) {
			
		// we don't need a response since this is just an info call.
	}

	/**
	 * Keeps only the latest body; connectionDidFinishLoading consumes it.
	 */
	public void connection(bfgURLConnectionInterface connection, byte[] data) {
		
		responseData = data;

	}
	
	public void connection(bfgURLConnectionInterface connection, String data) {	
		
	}

	/**
	 * Parses the startup JSON and copies each known key into settings only when present, so
	 * missing keys keep their stored values. It ends with one write and the
	 * BFG_NOTIFICATION_STARTUP_SETTINGS_UPDATED notification.
	 */
	public void connectionDidFinishLoading(bfgURLConnectionInterface connection) {
		
		String responseString = null;
		Hashtable<String, Object> startupSettings = null;
		
		// check if we have a valid manager instance before working with data
		if (z_sharedInstance == null)
			responseData = null;
		
		// protect conversion from binary data to string
		if (responseData != null) {
			try {
				// If UTF-8 decoding fails the string stays null and nothing below runs; the
				// finally still drops the bytes.
				responseString = new String(responseData, "UTF-8");
			}
			catch (Exception e) {	
			}
			finally {
				responseData = null;
			}
		}
		
		if (responseString != null) {		
			// A body that is not JSON gives no table, and the settings stay as they were.
			startupSettings = bfgSettings.readFromJSON(responseString, null);
		}
		
		// if every went more or less according to plan, check for url changes
		if (startupSettings != null) {
			
			if (startupSettings.get("package_version") != null)
				bfgSettings.set("package_version", startupSettings.get("package_version"));
			
			// Empty URLs are skipped; non-empty ones are queued with the package manager for the
			// icon manager, and the ad URL likewise for the ad manager.
			if (startupSettings.get("icon_url") != null && startupSettings.get("icon_url").toString().length() > 0) {
				bfgPackageManager.sharedInstance().addPackage((String) startupSettings.get("icon_url"), bfgIconManager.sharedInstance());
			}
			
			if (startupSettings.get("ad_url") != null && startupSettings.get("ad_url").toString().length() > 0) {
				bfgPackageManager.sharedInstance().addPackage((String) startupSettings.get("ad_url"), bfgAdManager.sharedInstance());
			}
			
			if (startupSettings.get("app_id") != null)
				bfgSettings.set("app_id", startupSettings.get("app_id"));
			
			if (startupSettings.get("app_store") != null) 
				bfgSettings.set("app_store", startupSettings.get("app_store"));
			
			if (startupSettings.get("prompts") != null)
				bfgSettings.set("prompts", startupSettings.get("prompts"));
			
			if (startupSettings.get("weekly_specials") != null) {
				bfgSettings.set("weekly_specials", startupSettings.get("weekly_specials"));
			}
			
			if (startupSettings.get("review_url") != null) {
				bfgSettings.set("review_url", startupSettings.get("review_url") );
			}
			if (startupSettings.get("rating_url") != null) {
				bfgSettings.set("rating_url", startupSettings.get("rating_url"));
			}
			if (startupSettings.get("review_url") != null) {
				bfgSettings.set("review_url", startupSettings.get("review_url") );
			}
			if (startupSettings.get("kontagent") != null) {
				bfgSettings.set("kontagent", startupSettings.get("kontagent") );
			}
			if (startupSettings.get("playhaven") != null) {
				bfgSettings.set("playhaven", startupSettings.get("playhaven") );
			}		
			if (startupSettings.get("hasoffers") != null) {
				bfgSettings.set("hasoffers", startupSettings.get("hasoffers") );
			}			
			if (startupSettings.get("vmode") != null) {
				bfgSettings.set("vmode", startupSettings.get("vmode") );
				// The new mode is applied to whichever verifier matches the current store.
				if (bfgPurchase.sharedInstance().getAppstoreName() == "Amazon") {
					bfgAmazonVerification.sharedInstance().setVMode();
				} else { 
					bfgGoogleVerification.sharedInstance().setVMode();
				}
			}

			// A store key is saved and decrypted in the background; with no key, a Google-type
			// purchase module only logs an error.
			if (startupSettings.get("android_store_key") != null) {
				bfgSettings.set("android_store_key", startupSettings.get("android_store_key"));
				bfgPurchaseGoogle.decryptStoreKeyAsync((String)startupSettings.get("android_store_key"));
			}
			else if (bfgPurchase.sharedInstance() instanceof bfgPurchaseGoogle) {
				Log.e(TAG, "No token detected, contact your producer for token.");
			}
			
			// newsletter
			Hashtable<String, Object> newsLetter = (Hashtable<String, Object>)startupSettings.get("newsletter");
			if (newsLetter != null) {
				Object newsLetterSubscribed = newsLetter.get("newsletter_subscribed");
				// Only a truthy subscription flag is saved, so a false value from the server never
				// clears a stored subscription.
				boolean valueIsTruthy = bfgUtils.stringToBoolean((String)newsLetterSubscribed, false);
				if (newsLetter.get("newsletter_subscribed") != null && valueIsTruthy)
					bfgSettings.set("newsletter_subscribed", newsLetterSubscribed);
				if (newsLetter.get("MID") != null) 
					bfgSettings.set("MID", newsLetter.get("MID"));							
			}
			
			if (startupSettings.get("allowed_ad_types") != null) {
				bfgSettings.set("allowed_ad_types", startupSettings.get("allowed_ad_types"));
			}
			
			if (startupSettings.get("dashboard_active") != null) {
				bfgSettings.set("dashboard_active", startupSettings.get("dashboard_active"));
			}
			
			if (startupSettings.get("dashboard_display_type") != null) {
				bfgSettings.set("dashboard_display_type", startupSettings.get("dashboard_display_type"));
			}
			
			// One write covers all the keys set above, and the notification goes out only after
			// it.
			bfgSettings.write();
			
			// Let everyone who cares know that our startup settings have been updated
			NSNotificationCenter nc = NSNotificationCenter.defaultCenter();
			if (nc != null) {
				NSNotification notification = NSNotification.notificationWithName("BFG_NOTIFICATION_STARTUP_SETTINGS_UPDATED", null);
				nc.postNotification(notification, 0);
			}
		}
	}

	/**
	 * Undoes what _resume set up: unregisters both receivers (ignoring errors for ones already
	 * gone), closes the download database, and marks the activity paused (state 3) if it is
	 * tracked.
	 */
	void _pause(Activity resignedActivity)
	{
		if (m_downloadReceiver != null)
		{
			try
			{
				getParentViewController().unregisterReceiver(m_downloadReceiver);
			}
			catch (Exception e)
			{
			}
			m_downloadReceiver = null;
		}
		if (m_downloadDb != null)
		{
			m_downloadDb.close();
			m_downloadDb = null;
		}
		if (m_bfgUserPresentReceiver != null)
		{
			// Stop receiving any new intents while we're paused
			try
			{
				getParentViewController().unregisterReceiver(m_bfgUserPresentReceiver);
			}
			catch (Exception e) { }
			m_bfgUserPresentReceiver = null;
		}
		
        // Untracked activities are not added, so only activities that passed through create or
        // resume get a state.
        if (mNewActivityTable.containsKey(resignedActivity)) {     	        
            	mNewActivityTable.put(resignedActivity, 3);         
        }
	}
	
	/**
	 * True when no entry is placeholder, created, resumed or paused, which includes an empty
	 * table; stopped entries (4) stay until the activity finishes.
	 */
	private boolean allActivitiesStopped() {
		
		return (!mNewActivityTable.contains(0) && 
				!mNewActivityTable.contains(1) &&
				!mNewActivityTable.contains(2) &&
				!mNewActivityTable.contains(3));		
	}
	
	/**
	 * Marks the activity stopped (4); once nothing is left in states 0 to 3 and the app was
	 * resumed, it tries to resign.
	 */
	void _stop(Activity stoppedActivity) {
		
		// Don't call activityFinished since it will remove the activity.
		mNewActivityTable.remove(stoppedActivity.getClass().toString());
		
		if (mNewActivityTable.containsKey(stoppedActivity)) {
			mNewActivityTable.put(stoppedActivity, 4);
		}	
		
		// Example: A stopped (4) and B paused (3) gives no resign; when B then stops, only 4s
		// remain and the pause is attempted.
		if (allActivitiesStopped() && mActivityStateResumed) {
			attemptToResignApplication();
		}
	}
	
	/**
	 * Called on every activity resume: registers the download receiver, opens the database, syncs
	 * finished downloads and marks the activity resumed (2) before deciding whether the app itself
	 * resumes.
	 */
	void _resume(Activity activityResumed) {	
		IntentFilter m_downloadFilter = new IntentFilter();
		m_downloadFilter.addAction("com.telvator.bfglib.bfgDownloadService.NOTIFY");
		m_downloadReceiver = new DownloadReceiver();
		getParentViewController().registerReceiver(m_downloadReceiver, m_downloadFilter);

		m_downloadDb = new bfgDownloadDb(getParentViewController());
		m_downloadDb.open();
		checkDownloads();		
		mNewActivityTable.put(activityResumed, 2);        

		// When the app was not resumed and the lock screen is up, the resume waits: a receiver for
		// ACTION_USER_PRESENT is registered once and the method returns without starting a
		// session.
		if (!mActivityStateResumed) {
			KeyguardManager keyguard = (KeyguardManager)getBaseContext().getSystemService(Context.KEYGUARD_SERVICE);
			if (keyguard.inKeyguardRestrictedInputMode()) {
				if (m_bfgUserPresentReceiver == null) {
					// Set a receiver to catch when this activity is resumed and
					// the screen is actually unlocked
					m_bfgUserPresentReceiver = new bfgUserPresentReceiver();
					IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
					getParentViewController().registerReceiver(m_bfgUserPresentReceiver, filter);
				}
				return;
			}
			
			if (m_bfgUserPresentReceiver != null) {
				// Stop receiving any new intents while we're paused
				try {
					getParentViewController().unregisterReceiver(m_bfgUserPresentReceiver);
				}
				catch (Exception e) { }
				m_bfgUserPresentReceiver = null;
			}

			// Unlocked, so any pending user-present receiver is dropped before the app resume is
			// attempted.
			attemptToResumeApplication();				
		}
	}	
	
	/**
	 * Reverses setup. Modules are destroyed before the notification center, and the shared
	 * instance is cleared last.
	 */
	protected void cleanup() {
		
		// Dispatched while the notification center still exists, so observers hear about the stop
		// before their modules are destroyed.
		NSNotification notification = NSNotification.notificationWithName("bfg_app_stop", null);
		NSNotificationCenter.dispatchNotification(notification);	
		
		if (eventHandler != null) {
			eventHandler.removeCallbacksAndMessages(null);
			eventHandler = null;
		}		
		bfgWebBrowser.destroyBrowser();
		bfgIconManager.destroy();
		bfgAdManager.destroy();
		((bfgPurchaseInternal) bfgPurchase.sharedInstance()).destroy();									
		bfgUDIDManager.destroy();
		bfgNotificationUI.destroy();
		bfgReporting.destroy();
		bfgRatingInternal.destroy();
		bfgSettings.destroy();
		bfgKontagent.destroy();
		bfgHasOffers.destroy();	
		bfgStrings.releaseStringFile("bfgpromodashboard");
		bfgStrings.releaseStringFile("bfgpromodashboard_maintitle");
		bfgStrings.destroy();
		bfgUtils.destroy();
		NSNotificationCenter.destroy();
		
		if (m_downloadReceiver != null)
		{
			try
			{
				getParentViewController().unregisterReceiver(m_downloadReceiver);
			}
			catch (Exception e)
			{
			}
			m_downloadReceiver = null;
		}
		if (m_downloadDb != null)
		{
			m_downloadDb.close();
			m_downloadDb = null;
		}
					
        initialized = false;

        promodashboard_zipFile = null;
        game_zipFile = null;
		if (mNewActivityTable != null) {
            mNewActivityTable.clear();
        }
        // With the shared instance null, a startup response that arrives late is discarded by
        // connectionDidFinishLoading.
        z_sharedInstance = null;
			
	}
	
	/**
	 * Uses the handler from setup, so these only work between setup and cleanup.
	 */
	void _postDelayed(Runnable r, int delayMS) {	
		eventHandler.postDelayed(r, delayMS);
	}

	void _post(Runnable r) {
		eventHandler.post(r);
	}
	
	/**
	 * Runs on the parent activity's UI thread; with no parent activity the runnable is dropped.
	 */
	void _postRunnable(Runnable r) {
		Activity activity = getParentViewController();
		if (activity != null)
			activity.runOnUiThread(r);
	}
	
	/**
	 * Starts the download service only when reachability status is exactly 1; the resume flag goes
	 * as the string "yes" or "no". Returns whether the service was started.
	 */
	protected boolean beginDownload(String sUrl, String sFilename, boolean bResume, String sComponent) {
		boolean bResult = false;
		
		// downloads only start on reachability status 1
		if (bfgReachability.reachabilityForInternetConnection().currentReachabilityStatus() == 1) {
			Intent intent = new Intent(getParentViewController(), bfgDownloadService.class);
			intent.putExtra("url", sUrl);
			intent.putExtra("filename", sFilename);
			intent.putExtra("component", sComponent);
			intent.putExtra("resume", bResume ? "yes" : "no");
			getParentViewController().startService(intent);
			bResult = true;
		}
		
		return bResult;
	}
	public bfgDownloadDb getDownloadDb() { return m_downloadDb; }

	/**
	 * For each recorded download with a known status (not -1), tells bfgDownload about "game"
	 * downloads and removes every entry whose status is not 0, so only active downloads stay.
	 */
	private void checkDownloads() {
		if (m_downloadDb != null)
		{
			ArrayList<String> asUrls = m_downloadDb.getDownloads();
			int nDownloads = asUrls.size();
			for (int i=0; i<nDownloads; ++i)
			{
				String sUrl = asUrls.get(i);
				int nStatus = m_downloadDb.getDownloadStatus(sUrl);
				if (nStatus != -1)				
				{
					if (m_downloadDb.getDownloadComponent(sUrl).equals("game"))
					{
						bfgDownload.downloadStatusChanged();
					}
					// status 0 is a download still in progress
					if (nStatus != 0)
					{
						m_downloadDb.removeDownload(sUrl);
					}
				}
			}
		}
	}

	/**
	 * Static, so it holds no reference to the manager; it looks up the shared instance when a
	 * broadcast arrives.
	 */
	private static class DownloadReceiver extends BroadcastReceiver
	{
		public void onReceive(Context context, Intent intent)
		{
			String sAction = intent.getAction();
			if (sAction != null && sAction.equals("com.telvator.bfglib.bfgDownloadService.NOTIFY"))
			{
				bfgManagerInternal internal = (bfgManagerInternal)bfgManager.sharedInstance();
				internal.checkDownloads();
			}
		}
	}

	/**
	 * Prefers a resumed activity, then a paused one, then a stopped one, and returns null if none
	 * is tracked; placeholders and created-only activities are never returned.
	 */
	public Activity getTopMostViewController() {
		
		Iterator<Object> iter;
	    
	    iter = mNewActivityTable.keySet().iterator();
	    while (iter.hasNext()) {
	    	Object key = iter.next();
	    	if (mNewActivityTable.get(key) == 2) {
	    		return (Activity) key;
	    	}
	    }
	    
	    iter = mNewActivityTable.keySet().iterator();
	    while (iter.hasNext()) {
	    	Object key = iter.next();
	    	if (mNewActivityTable.get(key) == 3) {
	    		return (Activity) key;
	    	}
	    }
	    
	    iter = mNewActivityTable.keySet().iterator();
	    while (iter.hasNext()) {
	    	Object key = iter.next();
	    	if (mNewActivityTable.get(key) == 4) {
	    		return (Activity) key;
	    	}
	    }
	    return null;
	}
	
	/**
	 * An ActivityNotFoundException from startActivity is passed to the caller, which navigateToURL
	 * uses for its store fallback.
	 */
	public void _startActivityWithDataUri(Uri uri) throws ActivityNotFoundException {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(uri);
		getParentViewController().startActivity(intent);
	}
	
	/**
	 * Sets the activity that getParentViewController uses for receivers, services and the download
	 * database.
	 */
	public void setParentViewController(Activity parent) {
		rootController = parent;
	}	

}
