package com.telvator.bfglib.bfgpurchase;

import android.content.Intent;

/**
 * A purchase module for tests: records the activity results it is given.
 */
public class RecordingPurchase extends bfgPurchase {

	public static String calls = "";
	private static bfgPurchase previous = null;
	private boolean takesResults;

	/**
	 * Stands in for the app's module until uninstall().
	 */
	public static void install(boolean takesResults) {
		RecordingPurchase module = new RecordingPurchase();
		module.takesResults = takesResults;
		calls = "";
		if (!(z_sharedInstance instanceof RecordingPurchase)) {
			previous = z_sharedInstance;
		}
		z_sharedInstance = module;
	}

	public static void uninstall() {
		z_sharedInstance = previous;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		calls += requestCode;
		return takesResults;
	}

	@Override
	public String getAppstoreName() {
		return "Recording";
	}
}
