package com.telvator.bfglib;

/**
 * Owner of the icon packages: shared instance, made by initialize() and dropped by destroy().
 */
public class bfgIconManager {

	private static bfgIconManager z_sharedInstance = null;

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgIconManager();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	public static bfgIconManager sharedInstance() {
		return z_sharedInstance;
	}
}
