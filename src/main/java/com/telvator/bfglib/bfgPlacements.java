package com.telvator.bfglib;

import com.telvator.bfglib.bfgreporting.bfgReporting;

import java.util.Hashtable;

/**
 * Reports the places in the game where the services' content is shown.
 */
public class bfgPlacements {

	protected static bfgPlacements z_sharedInstance = null;

	public static bfgPlacements sharedInstance() {
		return z_sharedInstance;
	}

	public void logPlacement(String placement) {
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put("placement", placement);
		bfgReporting.sharedInstance().logEvent("placement", parameters);
	}
}
