package com.telvator.bfglib;

public class bfgPackageManager {

	public static bfgPackageManager sharedInstance() {
		return new bfgPackageManager();
	}

	public void addPackage(String url, Object owner) {
	}
}
