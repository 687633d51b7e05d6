package com.telvator.bfglib;

import android.net.Uri;

import com.telvator.bfglib.bfgads.bfgAdManager;

import java.io.File;

/**
 * Downloads the packages the startup settings name, for the icon and ad managers.
 */
public class bfgPackageManager {

	public static bfgPackageManager sharedInstance() {
		return new bfgPackageManager();
	}

	/**
	 * The package goes to the app's files as "<component>_<last part of the url>", component
	 * "ad" for the ad manager and "icon" for the icon manager. A download of the url still
	 * recorded as running (the service ended mid-way) continues its partial file.
	 */
	public void addPackage(String url, Object owner) {
		bfgManagerInternal manager = (bfgManagerInternal) bfgManager.sharedInstance();
		String component = (owner instanceof bfgAdManager) ? "ad" : "icon";
		File file = new File(manager.getBaseContext().getFilesDir(), component + "_" + Uri.parse(url).getLastPathSegment());
		bfgDownloadDb downloadDb = manager.getDownloadDb();
		boolean resume = (downloadDb != null && downloadDb.getDownloadStatus(url) == 0);
		manager.beginDownload(url, file.getPath(), resume, component);
	}
}
