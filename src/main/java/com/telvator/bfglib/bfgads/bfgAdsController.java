package com.telvator.bfglib.bfgads;

import android.util.Log;

import java.util.HashSet;

/**
 * Whether ads show, and which screens have paused them; the ad network itself is outside.
 */
public class bfgAdsController {

	private static final String TAG = "bfgAdsController";

	private boolean showing = false;
	private final HashSet<Class<?>> pausedBy = new HashSet<Class<?>>();

	/**
	 * Ads show only while no screen has paused them.
	 */
	public void showAds() {
		if (!showing && pausedBy.isEmpty()) {
			showing = true;
			Log.i(TAG, "ads shown");
		}
	}

	public void hideAds() {
		if (showing) {
			showing = false;
			Log.i(TAG, "ads hidden");
		}
	}

	public void pause(Class<?> screen) {
		pausedBy.add(screen);
	}

	public void resume(Class<?> screen) {
		pausedBy.remove(screen);
	}
}
