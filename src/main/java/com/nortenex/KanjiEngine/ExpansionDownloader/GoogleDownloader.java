package com.nortenex.KanjiEngine.ExpansionDownloader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class GoogleDownloader {

	private static GoogleDownloader z_sharedInstance = null;

	public static GoogleDownloader sharedInstance() {
		return z_sharedInstance;
	}

	public static void initializeWithActivity(Activity controller, Bundle savedInstanceState) {
		if (z_sharedInstance == null) {
			z_sharedInstance = new GoogleDownloader();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	public void setLicensingInfo(String publicKey, byte[] salt) {
	}

	public void addExpansionFileInfo(boolean isMain, int version, long size) {
	}

	public boolean expansionFilesDelivered(Context context) {
		return true;
	}
}
