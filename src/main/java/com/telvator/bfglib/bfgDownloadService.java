package com.telvator.bfglib;

import android.app.IntentService;
import android.content.Intent;

public class bfgDownloadService extends IntentService {

	public bfgDownloadService() {
		super("bfgDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
	}
}
