package com.nortenex.KanjiEngine;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What the engine stand-in (stubs/native/kanjigame.c) received since the last look.
 */
public class EngineCalls {

	static {
		System.loadLibrary("kanjigame");
	}

	static native String take();

	/**
	 * Waits until the events queued on the engine's GL thread so far have run, then takes the
	 * record.
	 */
	public static String after(KanjiEngine engine) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		engine.getSurfaceView().setEvent(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		done.await(5, TimeUnit.SECONDS);
		return take();
	}
}
