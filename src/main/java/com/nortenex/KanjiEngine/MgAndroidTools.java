/*
 * Keeps the first activity passed in, in one shared instance, until destroy().
 */
package com.nortenex.KanjiEngine;

import android.app.Activity;
import android.os.Bundle;

/**
 * Holds the activity the game's tools work with.
 */
public class MgAndroidTools {

	private static MgAndroidTools z_sharedInstance = null;
	private Activity rootController;

	public static void initializeWithActivity(Activity controller, Bundle savedInstanceState) {
		// Later calls while the instance exists leave the stored activity unchanged.
		if (z_sharedInstance == null) {
			z_sharedInstance = new MgAndroidTools();
			z_sharedInstance.rootController = controller;
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}
}
