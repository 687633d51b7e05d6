/* Stand-in for Amazon's in-app purchasing SDK (outside this project). */
package com.amazon.inapp.purchasing;

/**
 * Where a page of purchase updates starts.
 */
public class Offset {
	public static final Offset BEGINNING = new Offset(0);

	final int position;

	Offset(int position) {
		this.position = position;
	}
}
