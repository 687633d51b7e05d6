// Stand-in for the License Verification Library's callback: the refusing server gives only dontAllow.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	void dontAllow(int reason);
}
