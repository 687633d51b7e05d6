package com.telvator.bfglib;

/**
 * The game's own download (component "game" in bfgDownloadDb).
 */
public class bfgDownload {

	/**
	 * Posts BFGDOWNLOAD_NOTIFICATION_STATUS_CHANGED on the main looper.
	 */
	public static void downloadStatusChanged() {
		NSNotification notification = NSNotification.notificationWithName("BFGDOWNLOAD_NOTIFICATION_STATUS_CHANGED", null);
		NSNotificationCenter.defaultCenter().postNotification(notification, 0);
	}
}
