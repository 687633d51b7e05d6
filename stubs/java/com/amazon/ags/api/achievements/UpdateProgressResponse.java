/* Stand-in for Amazon GameCircle (outside this project): logs what reaches it under the tag GameCircle. */
package com.amazon.ags.api.achievements;

public class UpdateProgressResponse {
	private final String achievementId;
	private final float percentComplete;

	UpdateProgressResponse(String achievementId, float percentComplete) {
		this.achievementId = achievementId;
		this.percentComplete = percentComplete;
	}

	public boolean isError() {
		return false;
	}

	public String toString() {
		return achievementId + " " + percentComplete + "%";
	}
}
