/*
 * Holds one shared manager, always a bfgManagerInternal, made by initializeWithActivity and
 * dropped by destroy(). The static lifecycle and ad methods check for the instance and forward to
 * the subclass, so they do nothing before setup or after teardown. Instance methods return the
 * root activity and its context and turn store deep links into web links. The abstract methods are
 * left to the subclass.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.telvator.bfglib.bfgads.bfgAdsController;

import java.util.Hashtable;

/**
 * The game-services manager: one shared instance, made by initializeWithActivity, which the
 * app's activities report their lifecycle to.
 */
public abstract class bfgManager {

	protected static bfgManager z_sharedInstance = null;
	protected Activity rootController;
	protected Hashtable<Object, Integer> mNewActivityTable;

	public static bfgManager sharedInstance() {
		return z_sharedInstance;
	}

	private static bfgManagerInternal internal() {
		// The cast holds because initializeWithActivity only ever creates a bfgManagerInternal.
		return (bfgManagerInternal) z_sharedInstance;
	}

	/**
	 * Only the first call takes effect, until destroy() clears the instance.
	 */
	public static void initializeWithActivity(Activity controller, Bundle savedInstanceState) {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgManagerInternal();
			// rootController is set before setup, so setup can already use the activity.
			z_sharedInstance.rootController = controller;
			z_sharedInstance.setup(savedInstanceState);
		}
	}

	public static void destroy() {
		if (z_sharedInstance != null) {
			// cleanup runs while the instance is still reachable, and the field is cleared
			// afterwards either way.
			z_sharedInstance.cleanup();
		}
		z_sharedInstance = null;
	}

	public static void activityCreated(Activity activity) {
		if (z_sharedInstance != null) {
			internal()._activityCreated(activity);
		}
	}

	public static void activityStarted(String activity) {
		if (z_sharedInstance != null) {
			internal()._activityStarted(activity);
		}
	}

	public static void activityResumed(Activity activity) {
		if (z_sharedInstance != null) {
			internal()._resume(activity);
		}
	}

	public static void activityPaused(Activity activity) {
		if (z_sharedInstance != null) {
			internal()._pause(activity);
		}
	}

	public static void activityStopped(Activity activity) {
		if (z_sharedInstance != null) {
			internal()._stop(activity);
		}
	}

	public static void activityFinished(Activity activity) {
		if (z_sharedInstance != null) {
			internal()._activityFinished(activity);
		}
	}

	/**
	 * adType is not used. Each call replaces the ad controller with a new one before showing ads.
	 */
	public static void startAds(int adType) {
		if (z_sharedInstance != null) {
			internal().adController = new bfgAdsController();
			internal().showAds();
		}
	}

	public static void stopAds() {
		if (z_sharedInstance != null) {
			// Ads are hidden while the controller still exists, and only then is it dropped.
			internal().hideAds();
			internal().adController = null;
		}
	}

	public void startActivityWithDataUri(Uri uri) {
		((bfgManagerInternal) this)._startActivityWithDataUri(uri);
	}

	/**
	 * A store deep link (market://details?id=... or amzn://apps/android?p=...) as the store's web
	 * page for the same app.
	 */
	public String transformDeepLinkToRetailLink(Uri uri) {
		if ("amzn".equals(uri.getScheme())) {
			return "http://www.amazon.com/gp/mas/dl/android?p=" + uri.getQueryParameter("p");
		}
		return "https://play.google.com/store/apps/details?id=" + uri.getQueryParameter("id");
	}

	public Activity getParentViewController() {
		return rootController;
	}

	public Context getBaseContext() {
		// Needs rootController, so it works only on an instance made by initializeWithActivity.
		return rootController.getBaseContext();
	}

	public abstract void showMoreGames();

	public abstract void showSupport();

	public abstract void showPrivacy();

	public abstract void showTerms();

	public abstract void showWebBrowser(String startPage);

	public abstract boolean startBranding();

	public abstract boolean checkForInternetConnection(boolean showStore);

	public abstract long currentPlaytime();

	protected abstract void setup(Bundle savedInstanceState);

	protected abstract void cleanup();
}
