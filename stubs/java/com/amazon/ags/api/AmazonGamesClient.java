/* Stand-in for Amazon GameCircle (outside this project): logs what reaches it under the tag GameCircle. */
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

/** The service answers ready later on the main looper, unless released before. */
public class AmazonGamesClient {
	private static AmazonGamesClient current = null;
	private final AchievementsClient achievements = new AchievementsClient();

	public static void initialize(Activity activity, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features) {
		final AmazonGamesClient client = new AmazonGamesClient();
		current = client;
		Log.i("GameCircle", "initialize " + features);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (current == client) {
					Log.i("GameCircle", "ready");
					callback.onServiceReady(client);
				}
			}
		});
	}

	public static void release() {
		current = null;
		Log.i("GameCircle", "release");
	}

	public AchievementsClient getAchievementsClient() {
		return achievements;
	}

	public void setPopUpLocation(PopUpLocation location) {
		Log.i("GameCircle", "setPopUpLocation " + location);
	}
}
