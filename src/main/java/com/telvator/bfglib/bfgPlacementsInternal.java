package com.telvator.bfglib;

/**
 * Makes the shared bfgPlacements instance.
 */
public class bfgPlacementsInternal extends bfgPlacements {

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgPlacementsInternal();
		}
	}
}
