/*
 * Nothing is asserted; the test only prints so a person can read what each step of the launch
 * shows.
 */
package com.nortenex.KanjiEngine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as the host would: KanjiEngine through create, start and resume, then each
 * screen it opens; prints what a user would see. Run with: mvn -q test -Dtest=KanjiEngineStart
 */
@RunWith(RobolectricTestRunner.class)
public class KanjiEngineStart {

	@Test
	public void start() throws Exception {
		KanjiEngine engine = Launch.start();
		System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		Activity screen = engine;
		// Each pass prints one screen and its showing dialog, then follows the next intent that
		// screen started. It stops when there is no such intent or the intent names no component.
		while (screen != null) {
			System.out.println("== screen " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			// Only the most recently shown dialog is printed, and only while it is still showing.
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("== dialog");
				print(dialog.getWindow().getDecorView(), "  ");
			}
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				screen = null;
			}
			else {
				// The class is resolved by name, so any activity type can be followed; asSubclass
				// throws if the named class is not an Activity.
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(type, next).setup().get();
				// Idling runs the work the new screen posted, so it is printed after that work.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		// Waits for the events queued on the GL thread to run before the test ends.
		EngineCalls.after(engine);
	}

	private static void print(View view, String indent) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views also show their text in quotes, for example TextView "Play".
		String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
