package com.telvator.bfglib.bfgreporting;

/**
 * Shared instance of this reporting partner's client, made by initialize() and dropped by
 * destroy(); the partner's service is outside.
 */
public class bfgHasOffers {

	private static bfgHasOffers z_sharedInstance = null;

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgHasOffers();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}
}
