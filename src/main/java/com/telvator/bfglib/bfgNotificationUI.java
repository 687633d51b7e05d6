package com.telvator.bfglib;

/**
 * Shared instance, made by initialize() and dropped by destroy().
 */
public class bfgNotificationUI {

	private static bfgNotificationUI z_sharedInstance = null;

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgNotificationUI();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}
}
