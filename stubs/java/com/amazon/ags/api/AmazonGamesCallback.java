/* Stand-in for Amazon GameCircle (outside this project): logs what reaches it under the tag GameCircle. */
package com.amazon.ags.api;

public interface AmazonGamesCallback {
	void onServiceReady(AmazonGamesClient client);

	void onServiceNotReady(AmazonGamesStatus reason);
}
