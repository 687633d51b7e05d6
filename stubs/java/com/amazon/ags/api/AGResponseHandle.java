/* Stand-in for Amazon GameCircle (outside this project): logs what reaches it under the tag GameCircle. */
package com.amazon.ags.api;

import android.os.Handler;
import android.os.Looper;

/** Holds a finished request's result; the callback gets it later on the main looper. */
public class AGResponseHandle<T> {
	private final T result;

	public AGResponseHandle(T result) {
		this.result = result;
	}

	public void setCallback(final AGResponseCallback<T> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onComplete(result);
			}
		});
	}
}
