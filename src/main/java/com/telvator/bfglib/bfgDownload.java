package com.telvator.bfglib;

public class bfgDownload {

	public static void downloadStatusChanged() {
	}
}
