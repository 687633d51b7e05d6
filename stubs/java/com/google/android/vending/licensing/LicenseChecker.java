// Stand-in for Google Play's licence server, reached through the License Verification Library's
// checker: it refuses whatever key it is given, answering later on the main looper.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	// Policy.NOT_LICENSED in Google's library
	public static final int NOT_LICENSED = 0x0231;

	public LicenseChecker(Context context, String encodedPublicKey) {
	}

	public void checkAccess(final LicenseCheckerCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.dontAllow(NOT_LICENSED);
			}
		});
	}
}
