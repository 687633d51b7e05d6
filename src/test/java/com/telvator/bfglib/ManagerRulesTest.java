/*
 * Checks rules of bfglib's shared parts while the engine runs. NSNotificationCenter matches by
 * name and sender and can post later or deliver at once. bfgSettings layers saved values over
 * defaults, reads numbers and booleans from text, and parses JSON. bfgManagerInternal keeps a
 * table of activity states. The test object is itself the observer.
 */
package com.telvator.bfglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nortenex.KanjiEngine.KanjiEngine;
import com.nortenex.KanjiEngine.Launch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class ManagerRulesTest {

	/**
	 * Filled by receive with one "name:object" entry per delivered notification.
	 */
	public final ArrayList<String> received = new ArrayList<String>();

	/**
	 * Found through the name given to addObserver; it records each notification it is handed.
	 */
	public void receive(NSNotification notification) {
		received.add(notification.getName() + ":" + notification.getObject());
	}

	@After
	public void tearDown() {
		Launch.shutdown();
	}

	@Test
	public void notificationsArriveByNameAndSenderPostedLaterDispatchedAtOnce() {
		Launch.start();
		NSNotificationCenter center = NSNotificationCenter.defaultCenter();
		center.addObserver(this, "receive", "A", null);
		center.addObserver(this, "receive", "B", "only");
		// An observer naming a method the class lacks must not stop delivery to the others.
		center.addObserver(this, "missing", "A", null);

		// A post with delay 0 is queued on the main looper, while dispatchNotification delivers at
		// once. So B:only arrives before A:posted. The B from "other" is skipped because that
		// observer asked only for sender "only".
		center.postNotification(NSNotification.notificationWithName("A", "posted"), 0);
		NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("B", "other"));
		NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("B", "only"));
		assertEquals("[B:only]", received.toString());
		Launch.idle();
		assertEquals("[B:only, A:posted]", received.toString());

		// After removeObserver the immediate A is not received. The re-added observer's posted A
		// is dropped because destroy runs before the looper idles, so the count stays at 2. The
		// center is then initialized again for the teardown.
		center.removeObserver(this);
		NSNotificationCenter.dispatchNotification(NSNotification.notificationWithName("A", null));
		center.addObserver(this, "receive", "A", null);
		center.postNotification(NSNotification.notificationWithName("A", "dropped"), 0);
		NSNotificationCenter.destroy();
		Launch.idle();
		assertEquals(2, received.size());
		NSNotificationCenter.initialize();
	}

	@Test
	public void settingsTakeDefaultsUnderSavedValuesAndReadNumbersAndBooleansFromText() {
		Launch.start();
		// Values saved by write survive initialize, but "unsaved", set after the write, is lost.
		// Reloading the defaults fills only the missing keys, so app_store stays google while
		// dashboard_display_type comes back as free. "1" reads as 1 and "yes" as true.
		assertEquals("amazon", bfgSettings.getString("app_store", null));
		bfgSettings.set("app_store", "google");
		bfgSettings.set("dashboard_active", "1");
		bfgSettings.set("flag", "yes");
		bfgSettings.write();
		bfgSettings.set("unsaved", 5);

		bfgSettings.initialize();
		bfgSettings.loadDefaultFile("bfg_default_settings.json");
		assertEquals("google", bfgSettings.getString("app_store", null));
		assertEquals(1, bfgSettings.getInteger("dashboard_active", 0));
		assertTrue(bfgSettings.getBoolean("flag", false));
		assertEquals(7, bfgSettings.getInteger("unsaved", 7));
		assertEquals("free", bfgSettings.getString("dashboard_display_type", null));

		// Nested objects become tables, numbers become Integers and null-valued keys are left out;
		// text that is not JSON gives null.
		Hashtable<String, Object> json = bfgSettings.readFromJSON("{\"a\":{\"b\":\"1\"},\"n\":2,\"x\":null}", null);
		assertEquals("1", ((Hashtable<?, ?>) json.get("a")).get("b"));
		assertEquals(2, json.get("n"));
		assertFalse(json.containsKey("x"));
		assertNull(bfgSettings.readFromJSON("<html>", null));
	}

	@Test
	public void activityTableFollowsEachScreenAndPausesTheAppWhenAllHaveStopped() {
		KanjiEngine engine = Launch.start();
		bfgManagerInternal manager = (bfgManagerInternal) bfgManager.sharedInstance();
		Hashtable<Object, Integer> table = manager.mNewActivityTable;
		// The table values seen here are 0 when showView asks for a screen, 1 when it is created,
		// 2 when resumed, 3 when paused and 4 when stopped.
		assertEquals(Integer.valueOf(2), table.get(engine));

		manager.showView(bfgActivity.class);
		assertEquals(Integer.valueOf(0), table.get(bfgActivity.class.toString()));
		// A class that is not an activity adds no entry, so the table keeps its two keys.
		manager.showView(String.class);
		assertEquals(2, table.size());

		ActivityController<bfgActivity> screen = Robolectric.buildActivity(bfgActivity.class).create();
		// Creating the screen replaces the class-name entry with one keyed by the instance.
		assertNull(table.get(bfgActivity.class.toString()));
		assertEquals(Integer.valueOf(1), table.get(screen.get()));
		Launch.controller().pause();
		assertEquals(Integer.valueOf(3), table.get(engine));
		// The paused engine stays topmost until another screen resumes.
		assertSame(engine, manager.getTopMostViewController());
		screen.start().resume();
		assertSame(screen.get(), manager.getTopMostViewController());
		Launch.controller().stop();
		assertEquals(Integer.valueOf(4), table.get(engine));
		// The app counts as resumed while any screen is still resumed, and stops being so only
		// once every screen has stopped.
		assertTrue(manager.mActivityStateResumed);

		screen.pause().stop();
		assertFalse(manager.mActivityStateResumed);
		screen.destroy();
		// Destroying a screen removes its entry, and the topmost controller falls back to the
		// engine.
		assertFalse(table.containsKey(screen.get()));
		Activity top = manager.getTopMostViewController();
		assertSame(engine, top);
	}
}
