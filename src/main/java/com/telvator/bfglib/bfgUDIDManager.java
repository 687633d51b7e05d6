package com.telvator.bfglib;

public class bfgUDIDManager {

	private static bfgUDIDManager z_sharedInstance = null;

	public static bfgUDIDManager sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgUDIDManager();
		}
		return z_sharedInstance;
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	public void updateBFGUDID() {
	}

	public void stopNotifiers() {
	}
}
