/*
 * Each call builds a new instance and asks the system's ConnectivityManager about the active
 * network at that moment; nothing is cached between calls.
 */
package com.telvator.bfglib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection: 0 none, 1 Wi-Fi, 2 another network.
 */
public class bfgReachability {

	public static bfgReachability reachabilityForInternetConnection() {
		return new bfgReachability();
	}

	public int currentReachabilityStatus() {
		// Needs bfgManager's shared instance already set, since its base context supplies the
		// system service.
		ConnectivityManager manager = (ConnectivityManager) bfgManager.sharedInstance().getBaseContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return (info.getType() == ConnectivityManager.TYPE_WIFI) ? 1 : 2;
	}
}
