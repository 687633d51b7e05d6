/*
 * Shows the download screen with a fetching status, then checks the app's licence with the public
 * key that GoogleDownloader holds. A refusal logs the reason and switches the text to the
 * unlicensed message.
 */
package com.nortenex.KanjiEngine.ExpansionDownloader;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.telvator.macbwgoogfull.R;

/**
 * The download screen: asks the licence server whether the expansion files may be downloaded
 * and shows the state that reaches.
 */
public class GoogleDownloaderActivity extends Activity {

	private static final String TAG = "GoogleDownloader";

	private TextView statusText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.downloader);
		statusText = findViewById(R.id.statusText);
		// This fetching text stays on screen until a licence callback replaces it.
		statusText.setText(R.string.state_fetching_url);

		// GoogleDownloader.initializeWithActivity must have run first, or sharedInstance() is
		// null. The key is whatever setLicensingInfo stored, or "" if it was never called.
		LicenseChecker checker = new LicenseChecker(this, GoogleDownloader.sharedInstance().getPublicKey());
		checker.checkAccess(new LicenseCheckerCallback() {
			public void dontAllow(int reason) {
				Log.v(TAG, "Licence refused: " + reason);
				statusText.setText(R.string.state_failed_unlicensed);
			}
		});
	}
}
