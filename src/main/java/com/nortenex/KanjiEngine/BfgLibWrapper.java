/*
 * Connects native game code to the bfglib SDK through one static instance, created by
 * initializeWithActivity and cleared by destroy. Setup loads a strings file, builds the purchase
 * controller and subscribes to seven notification names. Some notification handlers call the
 * native onBfgSdkMethodResponse, queued on the game's GL surface view through setEvent. The static
 * public methods are entry points that mostly hand SDK work to the UI thread via
 * safeRunOnUiThread, which does nothing until an instance with an Activity exists. Most entry
 * points catch and log their own exceptions instead of passing them to the caller.
 */
package com.nortenex.KanjiEngine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telvator.bfglib.NSNotification;
import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgRating;
import com.telvator.bfglib.bfgReachability;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgSplash;
import com.telvator.bfglib.bfgreporting.bfgGameReporting;
import com.telvator.bfglib.bfgreporting.bfgReporting;
import com.telvator.bfglib.bfgutils.bfgUtils;

public class BfgLibWrapper {
	/**
	 * Method codes sent as the result argument of onBfgSdkMethodResponse. Of these, this class
	 * sends only SHOW_DASHBOARD (30) and SHOW_RATE_MENU (40).
	 */
	public static final int METHOD_SDK_BFG_ANDROID_GDN_SHOW_DASHBOARD = 30;
	public static final int METHOD_SDK_BFG_ANDROID_GDN_SHOW_SPLASH_NEWSLETTER = 38;
	public static final int METHOD_SDK_BFG_ANDROID_GDN_SHOW_RATE_MENU = 40;
	public static final int METHOD_SDK_BFG_ANDROID_GDN_SHOW_RATE_DIRECT = 41;
	public static final int METHOD_SDK_BFG_ANDROID_GDN_PURCHASE = 45;
	public static final int METHOD_SDK_BFG_ANDROID_GDN_RESTORE_PURCHASE = 46;
	
	/**
	 * Values sent as the willDisplay argument of SHOW_DASHBOARD responses: notification_cold_start
	 * sends 1 and notification_main_menu sends 3.
	 */
	public static final int SHOW_DASHBOARD_COLD_START = 1;
	public static final int SHOW_DASHBOARD_WARM_START = 2;
	public static final int SHOW_DASHBOARD_MAIN_MENU = 3;
	
	private static final String TAG = "MARIAGLORUM";
	
	/**
	 * The single instance. It is null before initializeWithActivity and after destroy, and
	 * sharedInstance returns it as it is, so every static helper checks for null or relies on a
	 * catch.
	 */
	private static BfgLibWrapper z_sharedInstance = null;
	/**
	 * The Activity given at initialization. setEvent casts it to KanjiEngine, so that path needs
	 * the Activity to be a KanjiEngine.
	 */
	private Activity rootController;
	private BfgLibPurchaseWrapper purchaseController;
	
	public static BfgLibWrapper sharedInstance() {
		return z_sharedInstance;
	}
	
	/**
	 * Only the first call takes effect; a later call with another Activity is ignored until
	 * destroy resets the field. The instance is published and its Activity set before setup runs,
	 * so anything setup triggers through sharedInstance() already finds both.
	 */
	public static void initializeWithActivity(Activity controller, Bundle savedInstanceState) {
		if (z_sharedInstance == null) {
			z_sharedInstance = new BfgLibWrapper();
			z_sharedInstance.rootController = controller;
			z_sharedInstance.setup(controller, savedInstanceState);
		}
	}

	/**
	 * Removes the observers before dropping the reference. A call with no instance simply leaves
	 * the field null.
	 */
	public static void destroy() {
		if (z_sharedInstance != null) {
			z_sharedInstance.shutdown();
		}
		z_sharedInstance = null;
	}
	
	/**
	 * Hands r to the game's surface view so native callbacks are made from there instead of from
	 * the notification's thread. Without an instance or Activity the event is dropped. The cast is
	 * outside any try, so a root Activity that is not a KanjiEngine throws to the caller.
	 */
	public static void setEvent(Runnable r) {
		if (BfgLibWrapper.sharedInstance() != null && BfgLibWrapper.sharedInstance().getRootController() != null) {
			KanjiEngine kanjiActivity = (KanjiEngine)BfgLibWrapper.sharedInstance().getRootController();
			KanjiGLSurfaceView surfaceView = kanjiActivity.getSurfaceView();
			surfaceView.setEvent(r);
		}
	}
	
	/**
	 * Undoes the addObserver registrations made in setup. The null check covers a default center
	 * that is not available.
	 */
	private void shutdown() {
		NSNotificationCenter nc = NSNotificationCenter.defaultCenter();
		if (nc != null) {
			nc.removeObserver(this);
		}
	}
	
	/**
	 * Can return null if the BfgLibPurchaseWrapper constructor threw in setup, because that
	 * failure is only logged. If the constructor succeeded but initialize or getInfo threw, the
	 * object is returned in that partly set-up state.
	 */
	public BfgLibPurchaseWrapper getPurchaseController() {
		return z_sharedInstance.purchaseController;
	}

	private void setup(Activity controller, Bundle savedInstanceState) {
		
		// Localization.
		try {
			// A load failure is only logged. The tell-a-friend text later reads its keys through
			// BfgStringsWrapper, so it depends on this file.
			BfgStringsWrapper.loadStringFile("mgl.bfgstrings");
		}
		catch (Exception e) {
			Log.v(TAG, "Unable to load mgl.bfgstrings. " + e.getMessage(), e);
		}
		
		// In-App Purchase.
		try {
			// The product id comes from the SDK settings key and is null when the key is absent.
			// getInfo is called right after initialize, in that order.
			purchaseController = new BfgLibPurchaseWrapper();
			String productId = bfgSettings.getString("iap_default_product_id", null);
			purchaseController.initialize(controller, productId);
			purchaseController.getInfo();
		}
		catch (Exception e) {
			Log.v(TAG, "Unable to create IAP controller", e);
		}
		
        // The second argument names the handler method on this object as a string, so these
        // strings and the handler method names below must stay in step. The final null argument is
        // passed as-is to every registration.
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_cold_start", "BFGPROMODASHBOARD_NOTIFICATION_CONTINUE", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_warm_start", "BFGPROMODASHBOARD_NOTIFICATION_APPLICATION_RESUMED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_branding_complete", "BFGBRANDING_NOTIFICATION_COMPLETED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_main_menu", "BFGPROMODASHBOARD_NOTIFICATION_MAINMENU", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_newsletter_completed", "BFGSPLASH_NOTIFICATION_COMPLETED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_ratingalert_opened", "BFGRATING_NOTIFICATION_RATING_ALERT_OPENED", null);
        NSNotificationCenter.defaultCenter().addObserver(this, "notification_ratingalert_closed", "BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED", null);
	}
	
	public Activity getRootController() {
		return rootController;
	}
	
	// Utility methods.
	public static void safeRunOnUiThread(final Runnable r)
	{
		// Without an instance or Activity the runnable is dropped silently, so nothing runs before
		// initializeWithActivity or after destroy.
		if (BfgLibWrapper.sharedInstance() != null && BfgLibWrapper.sharedInstance().getRootController() != null)
		{				
			try
			{
				// Activity.runOnUiThread runs the task at once when called on the UI thread and
				// posts it otherwise. The inner catch logs any exception thrown by r, so errors
				// inside the task never reach the caller's own try/catch; the outer catch only
				// sees failures to schedule it.
				BfgLibWrapper.sharedInstance().getRootController().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try
						{
							r.run();
						}
						catch (Exception e1)
						{
							Log.v(TAG, "BfgLibWrapper.safeRunOnUiThread.run error: " + e1.getMessage(), e1);
						}
					}
				});
			}
			catch (Exception e)
			{
				Log.v(TAG, "BfgLibWrapper.safeRunOnUiThread error: " + e.getMessage(), e);
			}
		}
	}
	
	// NSNotification receivers.
    public void notification_cold_start(NSNotification notification) {
    	Log.v(TAG, "notification_cold_start called");
    	
		// Sends SHOW_DASHBOARD with code 0 and willDisplay SHOW_DASHBOARD_COLD_START (1).
		setEvent(new Runnable() {
			public void run() {
				// sharedInstance() is read when the queued runnable runs, not when it is queued,
				// so after destroy the native side receives null.
				BfgLibWrapper.onBfgSdkMethodResponse(BfgLibWrapper.sharedInstance(), BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_SHOW_DASHBOARD, 0, BfgLibWrapper.SHOW_DASHBOARD_COLD_START);
			}
		});
    }
    /**
     * Only logged; no response is sent to native code.
     */
    public void notification_warm_start(NSNotification notification) {
    	Log.v(TAG, "notification_warm_start called");
    }
    /**
     * Only logged.
     */
    public void notification_branding_complete(NSNotification notification) {
    	Log.v(TAG, "notification_branding_complete called");
    }
    public void notification_main_menu(NSNotification notification) {
    	Log.v(TAG, "notification_main_menu called");
    	
		// Same response as a cold start, but with willDisplay SHOW_DASHBOARD_MAIN_MENU (3).
		setEvent(new Runnable() {
			public void run() {
				BfgLibWrapper.onBfgSdkMethodResponse(BfgLibWrapper.sharedInstance(), BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_SHOW_DASHBOARD, 0, BfgLibWrapper.SHOW_DASHBOARD_MAIN_MENU);
			}
		});
    }
    /**
     * Only logged; the newsletter gives native code no completion callback.
     */
    public void notification_newsletter_completed(NSNotification notification) {
    	Log.v(TAG, "notification_newsletter_completed called");
    }
    public void notification_ratingalert_opened(NSNotification notification) {
    	Log.v(TAG, "notification_ratingalert_opened called");
   
		// Opening the rating alert sends SHOW_RATE_MENU with willDisplay 1, closing it with 0.
		setEvent(new Runnable() {
			public void run() {
				BfgLibWrapper.onBfgSdkMethodResponse(BfgLibWrapper.sharedInstance(), BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_SHOW_RATE_MENU, 0, 1);
			}
		});
    }
    public void notification_ratingalert_closed(NSNotification notification) {
    	Log.v(TAG, "notification_ratingalert_closed called");
        
		// Same method code as the opening event, with willDisplay 0.
		setEvent(new Runnable() {
			public void run() {
				BfgLibWrapper.onBfgSdkMethodResponse(BfgLibWrapper.sharedInstance(), BfgLibWrapper.METHOD_SDK_BFG_ANDROID_GDN_SHOW_RATE_MENU, 0, 0);
			}
		});
    }
    
    // Native Methods.
    public static native void onBfgSdkMethodResponse(BfgLibWrapper rootController, int result, int code, int willDisplay);
	
	// Public methods.
	public static boolean bfgManagerCheckForInternetConnection(final boolean showStore) {
		// Returns true when reachable. When offline it schedules showOfflineAlert on the UI thread
		// and returns false without waiting for the alert. Because checkForInternetConnection
		// returns true on its own errors, that path reports a connection and shows no alert.
		boolean hasConnection = false;
		try {
			if (checkForInternetConnection()) {
				hasConnection = true;
			}
			else {
		    	safeRunOnUiThread(new Runnable() {
					public void run() {
					    showOfflineAlert(showStore);
					}
				});
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.bfgManagerCheckForInternetConnection error: " + e.getMessage(), e);
		}
	    return hasConnection;
	}
	
	public static void showMoreGames() {
		try {
			// When offline the call ends here. The only feedback is the alert scheduled by the
			// connectivity check, with showStore false. showSupport, showPrivacy, showTerms and
			// showWebBrowser follow the same pattern.
			if (bfgManagerCheckForInternetConnection(false)) {
		    	safeRunOnUiThread(new Runnable() {
					public void run() {
		    			bfgManager.sharedInstance().showMoreGames();
					}
				});
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showMoreGames error: " + e.getMessage(), e);
		}
	}
	
	public static void showSupport() {
		try {
			if (bfgManagerCheckForInternetConnection(false)) {
		    	safeRunOnUiThread(new Runnable() {
					public void run() {
		    			bfgManager.sharedInstance().showSupport();
					}
				});
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showSupport error: " + e.getMessage(), e);
		}
	}
	
	public static void showPrivacy() {
		try {
			if (bfgManagerCheckForInternetConnection(false)) {
		    	safeRunOnUiThread(new Runnable() {
					public void run() {
		    			bfgManager.sharedInstance().showPrivacy();
					}
				});
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showPrivacy error: " + e.getMessage(), e);
		}
	}
	
	public static void showTerms() {
		try {
			if (bfgManagerCheckForInternetConnection(false)) {
		    	safeRunOnUiThread(new Runnable() {
					public void run() {
		    			bfgManager.sharedInstance().showTerms();
					}
				});
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showTerms error: " + e.getMessage(), e);
		}
	}
	
	public static void showWebBrowser(final String url) {
		try {
			if (bfgManagerCheckForInternetConnection(false)) {
		    	safeRunOnUiThread(new Runnable() {
					public void run() {
		    			// The url is passed to the SDK unchanged, with no checks here.
		    			bfgManager.sharedInstance().showWebBrowser(url);
					}
				});
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showWebBrowser error: " + e.getMessage(), e);
		}
	}
	
	public static void startBranding() {
		try {
	    	// No connectivity check, unlike the show methods above; branding starts whenever an
	    	// Activity is available.
	    	safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgManager.sharedInstance().startBranding();
				}
			});
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.startBranding error: " + e.getMessage(), e);
		}
	}
	
	public static void startAds() {
		try {
	    	safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgManager.startAds(1);
				}
			});
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.startAds error: " + e.getMessage(), e);
		}
	}
	
	public static void stopAds() {
		try {
	    	safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgManager.stopAds();
				}
			});
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.stopAds error: " + e.getMessage(), e);
		}
	}
	
	/**
	 * The root Activity is read when the task runs on the UI thread, after safeRunOnUiThread has
	 * confirmed it is not null.
	 */
	public static void showSplashNewsletter() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgSplash.displayNewsletter(BfgLibWrapper.sharedInstance().getRootController()); 
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showSplashNewsletter error " + e.getMessage(), e);
		}
	}
	
	/**
	 * Runs on the caller's thread. An SDK error also yields false, so false does not tell "not
	 * sent" apart from "failed to read".
	 */
	public static boolean getSplashNewsletterSent() {
		boolean result = false;
		try {
			result = bfgSplash.getNewsletterSent();
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.getNewsletterSent error: " + e.getMessage(), e);
		}
		return result;
	}
	
	/**
	 * Runs on the caller's thread, not through safeRunOnUiThread. The flag is set only if
	 * mainMenuRateApp returns without throwing; once set, canShowRate returns false.
	 */
	public static void ratingShowDirect() {
		try {
			bfgRating.mainMenuRateApp();
			bfgSettings.set("mgl_rating_shown", true);
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.ratingShowDirect error: " + e.getMessage(), e);
		}
	}
	
	public static void ratingShowMenu() {
		try {
			// Does not touch mgl_rating_shown, so canShowRate is unaffected by this path.
			bfgRating.userDidSignificantEvent(true);
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.ratingShowMenu error: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Reads the flag written by ratingShowDirect; it is false (rate allowed) when the key has
	 * never been set. This method has no try/catch.
	 */
	public static boolean canShowRate() {
		boolean shown = bfgSettings.getBoolean("mgl_rating_shown", false);
		return !shown;
	}
	
	public static void logMainMenuShown() {
		try {
			// All the log methods below follow this pattern: the report is made on the UI thread,
			// and a failure inside it is logged by safeRunOnUiThread, not by this catch.
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logMainMenuShown();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logMainMenuShown error: " + e.getMessage(), e);
		}
	}
	
	public static void logRateMainMenuCanceled() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logRateMainMenuCanceled();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logRateMainMenuCanceled error: " + e.getMessage(), e);
		}
	}
	
	public static void logOptionsShown() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logOptionsShown();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logOptionsShown error: " + e.getMessage(), e);
		}
	}
	
	public static void logPurchaseMainMenuShown() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logPurchaseMainMenuShown();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logPurchaseMainMenuShown error: " + e.getMessage(), e);
		}
	}
	
	public static void logPurchasePayWallShown(final String paywallId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					// The paywall id is passed through unchanged.
					bfgGameReporting.sharedInstance().logPurchasePayWallShown(paywallId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logPurchasePayWallShown error: " + e.getMessage(), e);
		}
	}
	
	public static void logPurchaseMainMenuClosed() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logPurchaseMainMenuClosed();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logPurchaseMainMenuClosed error: " + e.getMessage(), e);
		}
	}
	
	public static void logPurchasePayWallClosed() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logPurchasePayWallClosed();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logPurchasePayWallClosed error: " + e.getMessage(), e);
		}
	}

	public static void logTellAFriendTapped() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logTellAFriendTapped();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logTellAFriendTapped error: " + e.getMessage(), e);
		}
	}
	
	public static void logIAPButtonTapped(final int buttonId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					// The int button id is passed through unchanged.
					bfgGameReporting.sharedInstance().logIAPButtonTapped(buttonId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logIAPButtonTapped error: " + e.getMessage(), e);
		}
	}

	public static void logGameCompleted() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logGameCompleted();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logGameCompleted error: " + e.getMessage(), e);
		}
	}
	
	public static void logLevelStart(final String levelId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logLevelStart(levelId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logLevelStart error: " + e.getMessage(), e);
		}
	}

	public static void logLevelFinished(final String levelId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logLevelFinished(levelId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logLevelFinished error: " + e.getMessage(), e);
		}
	}
	
	public static void logMiniGameStart(final String minigameId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logMiniGameStart(minigameId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logMiniGameStart error: " + e.getMessage(), e);
		}
	}
	
	public static void logMiniGameFinished(final String minigameId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logMiniGameFinished(minigameId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logMiniGameFinished error: " + e.getMessage(), e);
		}
	}
	
	public static void logMiniGameSkipped(final String minigameId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logMiniGameSkipped(minigameId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logMiniGameSkipped error: " + e.getMessage(), e);
		}
	}
	
	public static void logAchievementEarned(final String achievementId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logAchievementEarned(achievementId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logAchievementEarned error: " + e.getMessage(), e);
		}
	}
	
	public static void logGameHintRequested() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logGameHintRequested();
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logGameHintRequested error: " + e.getMessage(), e);
		}
	}
	
	public static void logEvent(final String eventId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					// Unlike the other log methods, this one goes to bfgReporting, not
					// bfgGameReporting.
					bfgReporting.sharedInstance().logEvent(eventId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logEvent error: " + e.getMessage(), e);
		}
	}
	
	public static void logCustomPlacement(final String placementId) {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					bfgGameReporting.sharedInstance().logCustomPlacement(placementId);
				}
			});
		}
		catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.logCustomPlacement error: " + e.getMessage(), e);
		}
	}

	public static void showTellFriend() {
		// This has no try/catch of its own; showTellFriendImpl catches its own errors, and
		// safeRunOnUiThread wraps the call.
		safeRunOnUiThread(new Runnable() {
			public void run() {
				showTellFriendImpl();
			}
		});
	}

	private static void showTellFriendImpl() {
		try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            // Fixed device name put into the subject in place of DEVICE_NAME.
            String deviceShortName = "Android tablet";
            
            String appTitle = BfgStringsWrapper.stringFromKey("mgl/app_title");
            String appId 	= BfgStringsWrapper.stringFromKey("mgl/app_id");
            String appShort = bfgUtils.lastPartOfBundleIdentifier();
            String unformattedSubject = BfgStringsWrapper.stringFromKey("mgl/tellafriend_subject");
            String unformattedUrl 	  = BfgStringsWrapper.stringFromKey("mgl/tellafriend_url");
            String unformattedBody    = BfgStringsWrapper.stringFromKey("mgl/tellafriend_body");
            // Placeholders are replaced as plain text; for example, a subject template "APP_TITLE
            // for DEVICE_NAME" with the title "Foo" gives "Foo for Android tablet". If any lookup
            // yields null, a replace call throws and the catch below logs it, so no mail is
            // offered.
            String subject = unformattedSubject.replace("APP_TITLE", appTitle).replace("DEVICE_NAME", deviceShortName);
            // The click url is built before the body because the body's APP_URL placeholder is
            // replaced with it.
            String clickUrl = unformattedUrl.replace("APP_ID", appId).replace("APP_SHORT", appShort);
            // "<br/>" markers in the template become newlines, because the mail is sent as plain
            // text.
            String body = unformattedBody.replace("APP_TITLE", appTitle).replace("APP_URL", clickUrl).replace("<br/>", "\n");
            
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);

            // Opens a chooser limited to apps that handle message/rfc822. Request code 1001
            // identifies it in the Activity's onActivityResult.
            BfgLibWrapper.sharedInstance().getRootController().startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 1001);
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.showTellFriend error: " + e.getMessage(), e);
		}
	}
	
	public static void startPurchase() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					// If getPurchaseController returns null, the exception happens inside the task
					// and is logged by safeRunOnUiThread, not by this method's catch.
					BfgLibWrapper.sharedInstance().getPurchaseController().beginPurchase();
				} 
			});
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.startPurchase error: " + e.getMessage(), e);
		}
	}
	
	public static void restorePurchase() {
		try {
			safeRunOnUiThread(new Runnable() {
				public void run() {
					BfgLibWrapper.sharedInstance().getPurchaseController().restorePurchase();
				} 
			});
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.restorePurchase error: " + e.getMessage(), e);
		}
	}
	
	public static boolean checkForInternetConnection() {
		boolean connection = false;
		try {
			// Only a status of 0 counts as offline; any other value is treated as connected.
			if (bfgReachability.reachabilityForInternetConnection().currentReachabilityStatus() != 0) {
				connection = true;
			}
			else {
				connection = false;
			}
		} catch (Exception e) {
			Log.v(TAG, "BfgLibWrapper.checkForInternetConnection error: " + e.getMessage(), e);
			// Assume a connection when reachability can't be determined.
			connection = true;
		}
		return connection;
	}
	
	/**
	 * Only reached from bfgManagerCheckForInternetConnection. The guard covers a wrapper destroyed
	 * between scheduling and running. The alert itself is left to bfgManager's own check, given
	 * the caller's showStore flag.
	 */
	private static void showOfflineAlert(boolean showStore) {
		if (BfgLibWrapper.sharedInstance() != null && BfgLibWrapper.sharedInstance().getRootController() != null) {
			try {
				bfgManager.sharedInstance().checkForInternetConnection(showStore);
			} catch (Exception e) {
				Log.v(TAG, "BfgLibWrapper.showOfflineAlert error: " + e.getMessage(), e);
			}
    	}
	}
}
