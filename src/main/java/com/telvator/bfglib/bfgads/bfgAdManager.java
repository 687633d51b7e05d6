package com.telvator.bfglib.bfgads;

/**
 * Owner of the ad packages: shared instance, made by initialize() and dropped by destroy().
 */
public class bfgAdManager {

	private static bfgAdManager z_sharedInstance = null;

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgAdManager();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	public static bfgAdManager sharedInstance() {
		return z_sharedInstance;
	}
}
