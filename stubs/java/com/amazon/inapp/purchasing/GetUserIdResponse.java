/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

public class GetUserIdResponse {
	private final String userId;

	GetUserIdResponse(String userId) {
		this.userId = userId;
	}

	/**
	 * Null when no user is signed in to the store.
	 */
	public String getUserId() {
		return userId;
	}
}
