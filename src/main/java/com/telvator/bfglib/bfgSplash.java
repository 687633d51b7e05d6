package com.telvator.bfglib;

import android.app.Activity;

public class bfgSplash {

	public static void displayNewsletter(Activity activity) {
	}

	public static boolean getNewsletterSent() {
		return false;
	}
}
