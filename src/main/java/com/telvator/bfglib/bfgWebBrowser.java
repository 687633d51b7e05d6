package com.telvator.bfglib;

public class bfgWebBrowser extends bfgActivity {

	public static void initWithStartPage(String startPage, ZipLoaderVM zip) {
	}

	public static void destroyBrowser() {
	}
}
