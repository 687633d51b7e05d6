/*
 * Checks, through the messages under the "GameCircle" log tag, that AmazonLibWrapper sets up its
 * service on each resume and releases it on each pause. It also checks that achievement progress
 * and the overlay only go out once that service has reported ready. Each test starts KanjiEngine
 * through Launch and leaves the shutdown to tearDown.
 */
package com.nortenex.KanjiEngine;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AmazonLibWrapperTest {

	@After
	public void tearDown() {
		Launch.shutdown();
	}

	/**
	 * Joins the messages under one tag, one per line, then clears the whole log so the next call
	 * sees only newer lines.
	 */
	private static String logged(String tag) {
		String text = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text += item.msg + "\n";
		}
		ShadowLog.clear();
		return text;
	}

	@Test
	public void gameCircleStartsOnResumeAndIsReleasedOnPause() {
		ShadowLog.clear();
		Launch.start();
		assertEquals("initialize [Achievements]\nready\nsetPopUpLocation TOP_CENTER\n", logged("GameCircle"));

		Launch.controller().pause();
		assertEquals("release\n", logged("GameCircle"));
		Launch.controller().resume();
		// Idling lets the steps posted by the restart run, so initialize, ready and the pop-up
		// location all appear again.
		Launch.idle();
		assertEquals("initialize [Achievements]\nready\nsetPopUpLocation TOP_CENTER\n", logged("GameCircle"));
	}

	@Test
	public void achievementsAreSentOnlyOnceTheServiceIsReady() {
		Launch.start();
		Launch.controller().pause().resume();
		ShadowLog.clear();
		// Made before idling, while the resumed service is not yet ready: the expected log has no
		// updateProgress or overlay line for either call.
		AmazonLibWrapper.updateAchievementProgress("first_win", 30);
		AmazonLibWrapper.sharedInstance().showAchievementsOverlay();
		Launch.idle();
		assertEquals("ready\nsetPopUpLocation TOP_CENTER\n", logged("GameCircle"));

		AmazonLibWrapper.updateAchievementProgress("first_win", 30);
		AmazonLibWrapper.sharedInstance().showAchievementsOverlay();
		assertEquals("updateProgress first_win 30.0\nshowAchievementsOverlay {first_win=30.0}\n", logged("GameCircle"));
		// The response callback runs only once the main looper idles and logs under its own tag,
		// with the progress of 30 written as 30.0%.
		Launch.idle();
		assertEquals("AGResponseCallback OK first_win 30.0%\n", logged("MARIAGLORUM-AMZN"));
	}
}
