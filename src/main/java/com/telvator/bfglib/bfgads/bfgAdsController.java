package com.telvator.bfglib.bfgads;

public class bfgAdsController {

	public void showAds() {
	}

	public void hideAds() {
	}

	public void pause(Class<?> screen) {
	}

	public void resume(Class<?> screen) {
	}
}
