package com.telvator.bfglib;

public class bfgRating {

	public static void userDidSignificantEvent(boolean showAlert) {
	}

	public static void mainMenuRateApp() {
	}
}
