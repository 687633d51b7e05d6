package com.telvator.bfglib;

import android.content.Context;

import java.util.ArrayList;

public class bfgDownloadDb {

	public bfgDownloadDb(Context context) {
	}

	public void open() {
	}

	public void close() {
	}

	public ArrayList<String> getDownloads() {
		return new ArrayList<String>();
	}

	public int getDownloadStatus(String url) {
		return -1;
	}

	public String getDownloadComponent(String url) {
		return "";
	}

	public void removeDownload(String url) {
	}
}
