/* Stand-in for Amazon GameCircle (outside this project): logs what reaches it under the tag GameCircle. */
package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;

import java.util.HashMap;

/** Keeps each achievement's progress. */
public class AchievementsClient {
	private final HashMap<String, Float> progress = new HashMap<String, Float>();

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete) {
		progress.put(achievementId, Math.max(percentComplete, progress.containsKey(achievementId) ? progress.get(achievementId) : 0f));
		Log.i("GameCircle", "updateProgress " + achievementId + " " + progress.get(achievementId));
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(achievementId, progress.get(achievementId)));
	}

	public void showAchievementsOverlay() {
		Log.i("GameCircle", "showAchievementsOverlay " + progress);
	}
}
