package com.telvator.bfglib;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * The device's id for the game-services server: made once, kept in bfgSettings as "bfgudid".
 */
public class bfgUDIDManager {

	private static bfgUDIDManager z_sharedInstance = null;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable notifier = new Runnable() {
		public void run() {
			NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("BFUDID_NOTIFICATION_UPDATED", null));
		}
	};

	public static bfgUDIDManager sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgUDIDManager();
		}
		return z_sharedInstance;
	}

	/**
	 * An update not yet posted is dropped.
	 */
	public static void destroy() {
		if (z_sharedInstance != null) {
			z_sharedInstance.stopNotifiers();
		}
		z_sharedInstance = null;
	}

	/**
	 * Makes the id on the first call and writes it out at once; then BFUDID_NOTIFICATION_UPDATED
	 * is posted on the main looper through this manager's own handler, so stopNotifiers can
	 * still drop it.
	 */
	public void updateBFGUDID() {
		if (bfgSettings.getString("bfgudid", null) == null) {
			bfgSettings.set("bfgudid", UUID.randomUUID().toString());
			bfgSettings.write();
		}
		handler.post(notifier);
	}

	public void stopNotifiers() {
		handler.removeCallbacks(notifier);
	}
}
