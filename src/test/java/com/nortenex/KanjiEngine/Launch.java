package com.nortenex.KanjiEngine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Starts and ends the game as the host does, for the tests.
 */
public class Launch {

	private static ActivityController<KanjiEngine> current = null;

	/**
	 * KanjiEngine through create, start and resume, with the main looper idled.
	 */
	public static KanjiEngine start() {
		current = Robolectric.buildActivity(KanjiEngine.class).setup();
		idle();
		return current.get();
	}

	public static ActivityController<KanjiEngine> controller() {
		return current;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The program's own teardown (shutdownApp), then the host destroys the activity, which ends
	 * its GL thread. Safe to call when nothing runs.
	 */
	public static void shutdown() {
		if (current != null) {
			current.get().shutdownApp();
			current.pause().stop().destroy();
			current = null;
			idle();
		}
	}

	/**
	 * ConnectivityManager.TYPE_WIFI (reachability 1), another type (2), or -1 for none (0).
	 */
	public static void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
