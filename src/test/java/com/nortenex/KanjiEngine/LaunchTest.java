/*
 * Covers KanjiEngine's life as the host drives it through Launch. This includes the full-screen
 * layout and the shared instances set up at start, and the session and playtime bookkeeping
 * between resume and pause. It also covers input forwarded to the engine, the full teardown by
 * shutdownApp, and the event that each reporting call logs. The last test covers activity results
 * handed to the purchase module. Effects on the engine are read with EngineCalls, and reporting
 * effects from the "bfgReporting" log tag.
 */
package com.nortenex.KanjiEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.telvator.bfglib.NSNotificationCenter;
import com.telvator.bfglib.bfgManager;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgpurchase.RecordingPurchase;
import com.telvator.bfglib.bfgpurchase.bfgPurchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@After
	public void tearDown() {
		Launch.shutdown();
	}

	/**
	 * The log is not cleared here, so callers clear it before the calls they check.
	 */
	private static String reportedEvents() {
		StringBuilder events = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("bfgReporting")) {
			events.append(item.msg).append('\n');
		}
		return events.toString();
	}

	@Test
	public void startsFullScreenWithEveryPartSetUp() throws Exception {
		// Taking the record first empties whatever earlier tests left, so the checks below see
		// only this start.
		EngineCalls.take();
		KanjiEngine engine = Launch.start();

		assertTrue((engine.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		FrameLayout layout = (FrameLayout) engine.getSurfaceView().getParent();
		// The edit text sits under the surface view (index 0 below index 1), fills the width and
		// cannot take focus.
		assertTrue(layout.getChildAt(0) instanceof KanjiEditText);
		assertFalse(layout.getChildAt(0).isFocusable());
		assertSame(engine.getSurfaceView(), layout.getChildAt(1));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.getChildAt(0).getLayoutParams().width);

		// The store comes from the default properties, since nothing in this test sets it.
		assertEquals(KanjiProperies.appStoreType.amazon, KanjiProperies.getAppStore());
		assertSame(engine, bfgManager.sharedInstance().getParentViewController());
		assertSame(engine, BfgLibWrapper.sharedInstance().getRootController());
		assertNotNull(BfgLibWrapper.sharedInstance().getPurchaseController());
		assertSame(engine, AmazonLibWrapper.sharedInstance().getRootController());
		assertNotNull(bfgPurchase.sharedInstance());

		// after() waits for the GL thread, so the asset manager and the SDK response have reached
		// the engine by now.
		String calls = EngineCalls.after(engine);
		assertTrue(calls, calls.contains("createAssetManager(assets)"));
		assertTrue(calls, calls.contains("onBfgSdkMethodResponse(30, 0, 1)"));

		// A second activity created while the first runs finishes at once without a surface view,
		// and the manager keeps pointing at the first one.
		ActivityController<KanjiEngine> second = Robolectric.buildActivity(KanjiEngine.class).create();
		assertTrue(second.get().isFinishing());
		assertNull(second.get().getSurfaceView());
		second.destroy();
		assertSame(engine, bfgManager.sharedInstance().getParentViewController());
	}

	@Test
	public void sessionRunsFromResumeToPauseAndStop() throws Exception {
		KanjiEngine engine = Launch.start();
		assertNotNull(bfgSettings.getString("session_id", null));
		String firstSession = bfgSettings.getString("session_id", null);

		bfgSettings.set("game_playtime", 100);
		bfgSettings.set("session_starttime", System.currentTimeMillis() - 5500);
		// Stopping adds the session's whole seconds to the playtime. At least 5500 ms have passed,
		// giving 100 + 5 = 105, so the part second is dropped.
		Launch.controller().pause().stop();
		assertEquals(105, bfgSettings.getLong("game_playtime", 0));

		// The record is drained before the restart so the last assertion sees only what the
		// restart sends.
		EngineCalls.after(engine);
		ShadowLog.clear();
		// A warm restart gets a new session id and logs the warm-start notification but not the
		// cold-start one. It also sends nothing to the engine.
		Launch.controller().start().resume();
		Launch.idle();
		assertFalse(firstSession.equals(bfgSettings.getString("session_id", null)));
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MARIAGLORUM");
		assertTrue(logs.toString().contains("notification_warm_start called"));
		assertFalse(logs.toString().contains("notification_cold_start called"));
		assertEquals("", EngineCalls.after(engine));
	}

	@Test
	public void keysAndAccelerometerReachTheEngineAndBackDoesNothing() throws Exception {
		KanjiEngine engine = Launch.start();
		EngineCalls.after(engine);

		// KEYCODE_A is 29 in the expected record. Only the accelerometer reading is forwarded,
		// with two decimals, while the gyroscope event and the back press leave no record.
		assertTrue(engine.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(engine.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		engine.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 1f, 2f, 3f }).build());
		engine.onSensorChanged(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
				.setValues(new float[] { 4f, 5f, 6f }).build());
		engine.onBackPressed();

		assertEquals("keyDown(29)\nkeyUp(29)\naccelerometer(1.00, 2.00, 3.00)\n", EngineCalls.after(engine));
		assertFalse(engine.isFinishing());
	}

	@Test
	public void shutdownTearsEverythingDownAndANewRunStarts() throws Exception {
		KanjiEngine engine = Launch.start();
		EngineCalls.after(engine);
		// Clearing the killed list lets wasKilled below reflect only this shutdownApp.
		ShadowProcess.clearKilledProcesses();

		// Called directly, shutdownApp sends exit() to the engine and ends the GL thread. It nulls
		// every shared instance checked below, finishes the activity and kills the process.
		engine.shutdownApp();

		assertTrue(EngineCalls.take().contains("exit()"));
		assertFalse(KanjiGLSurfaceView.IsAlive);
		assertNull(BfgLibWrapper.sharedInstance());
		assertNull(AmazonLibWrapper.sharedInstance());
		assertNull(bfgManager.sharedInstance());
		assertNull(NSNotificationCenter.defaultCenter());
		assertNull(bfgPurchase.sharedInstance());
		assertTrue(engine.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Launch.shutdown then lets the host destroy the activity. The next start proves that a
		// fresh run is set up and gets its SDK response again.
		Launch.shutdown();

		engine = Launch.start();
		assertFalse(engine.isFinishing());
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(30, 0, 1)"));
	}

	@Test
	public void reportingCallsEachEndInAnEvent() {
		Launch.start();
		// The log is cleared so only these 19 calls are counted. The size check below then proves
		// each call writes exactly one line.
		ShadowLog.clear();
		BfgLibWrapper.logMainMenuShown();
		BfgLibWrapper.logRateMainMenuCanceled();
		BfgLibWrapper.logOptionsShown();
		BfgLibWrapper.logPurchaseMainMenuShown();
		BfgLibWrapper.logPurchasePayWallShown("wall1");
		BfgLibWrapper.logPurchaseMainMenuClosed();
		BfgLibWrapper.logPurchasePayWallClosed();
		BfgLibWrapper.logTellAFriendTapped();
		BfgLibWrapper.logIAPButtonTapped(7);
		BfgLibWrapper.logGameCompleted();
		BfgLibWrapper.logLevelStart("L1");
		BfgLibWrapper.logLevelFinished("L2");
		BfgLibWrapper.logMiniGameStart("M1");
		BfgLibWrapper.logMiniGameFinished("M2");
		BfgLibWrapper.logMiniGameSkipped("M3");
		BfgLibWrapper.logAchievementEarned("A1");
		BfgLibWrapper.logGameHintRequested();
		BfgLibWrapper.logEvent("custom_event");
		BfgLibWrapper.logCustomPlacement("P1");

		String events = reportedEvents();
		// Each line carries the current session id in the form bfgReporting.logEvent writes.
		// Parameters appear as the table's text, for example logIAPButtonTapped(7) gives
		// iap_button_tapped {button_id=7}.
		String session = "session " + bfgSettings.getString("session_id", null) + " event ";
		String[] expected = { "main_menu_shown", "rate_main_menu_canceled", "options_shown",
				"purchase_main_menu_shown", "purchase_paywall_shown {paywall_id=wall1}", "purchase_main_menu_closed",
				"purchase_paywall_closed", "tell_a_friend_tapped", "iap_button_tapped {button_id=7}", "game_completed",
				"level_start {level_id=L1}", "level_finished {level_id=L2}", "minigame_start {minigame_id=M1}",
				"minigame_finished {minigame_id=M2}", "minigame_skipped {minigame_id=M3}",
				"achievement_earned {achievement_id=A1}", "game_hint_requested", "custom_event",
				"placement {placement=P1}" };
		for (String event : expected) {
			assertTrue(event + " in\n" + events, events.contains(session + event + "\n"));
		}
		assertEquals(expected.length, ShadowLog.getLogsForTag("bfgReporting").size());
	}

	@Test
	public void activityResultsGoToThePurchaseModuleFirst() {
		KanjiEngine engine = Launch.start();
		// With either flag given to install, the request code reaches the purchase module, both
		// with an intent and with null data.
		RecordingPurchase.install(true);
		engine.onActivityResult(1001, 0, new Intent());
		assertEquals("1001", RecordingPurchase.calls);

		RecordingPurchase.install(false);
		engine.onActivityResult(1002, 0, null);
		assertEquals("1002", RecordingPurchase.calls);
		RecordingPurchase.uninstall();
	}
}
