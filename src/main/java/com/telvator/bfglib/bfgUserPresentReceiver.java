/*
 * Any broadcast other than the user-present action, or one arriving before bfgManager has a shared
 * instance, is ignored.
 */
package com.telvator.bfglib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Resumes the application once the user unlocks the screen.
 */
public class bfgUserPresentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The cast assumes the shared manager is a bfgManagerInternal.
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && bfgManager.sharedInstance() != null) {
			((bfgManagerInternal) bfgManager.sharedInstance()).attemptToResumeApplication();
		}
	}
}
