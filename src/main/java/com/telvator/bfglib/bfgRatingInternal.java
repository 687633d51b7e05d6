package com.telvator.bfglib;

/**
 * Shared instance, made by initialize() and dropped by destroy().
 */
public class bfgRatingInternal {

	private static bfgRatingInternal z_sharedInstance = null;

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgRatingInternal();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}
}
