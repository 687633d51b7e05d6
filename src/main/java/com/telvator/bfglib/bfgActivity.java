/*
 * Each lifecycle callback calls the superclass first and then reports to bfgManager. Its static
 * methods do nothing until initializeWithActivity has made the shared instance.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's screens: tells bfgManager, when one exists, where each screen is in its
 * lifecycle.
 */
public class bfgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creation is reported only after super.onCreate, so the activity is set up before the
		// manager sees it.
		bfgManager.activityCreated(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		bfgManager.activityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		bfgManager.activityPaused(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		bfgManager.activityStopped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bfgManager.activityFinished(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
