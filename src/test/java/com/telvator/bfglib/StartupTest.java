/*
 * Robolectric tests of startup work: the startup request the game sends, how the server's answer
 * is merged into bfgSettings, package downloads, ads that pause with screens, and download status
 * bookkeeping. Launch.answer sets the reply the test server gives, and Launch.requests queues the
 * paths it receives. respond() triggers a new round with a pause and a resume. Notifications are
 * routed to note(), which logs them under TAG, so both waiting and asserting read ShadowLog
 * messages.
 */
package com.telvator.bfglib;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.nortenex.KanjiEngine.BfgLibWrapper;
import com.nortenex.KanjiEngine.KanjiEngine;
import com.nortenex.KanjiEngine.Launch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	/**
	 * note() logs notification names under this tag, so messages(TAG) lists the notifications
	 * seen.
	 */
	private static final String TAG = "StartupTest";
	private static final String UDID = "BFUDID_NOTIFICATION_UPDATED";
	private static final String UPDATED = "BFG_NOTIFICATION_STARTUP_SETTINGS_UPDATED";

	@After
	public void tearDown() {
		Launch.shutdown();
	}

	public void note(NSNotification notification) {
		Log.i(TAG, notification.getName());
	}

	private void observe(String name) {
		NSNotificationCenter.defaultCenter().addObserver(this, "note", name, null);
	}

	private static String messages(String tag) {
		// Joins every message logged under the tag, each followed by ";", such as "ads shown;ads
		// hidden;"; returns "" when there are none.
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append(";");
		}
		return text.toString();
	}

	private static void waitFor(String tag, String text) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling Launch each time so posted
		// work runs; on failure the final assert reports the missing text.
		for (int i = 0; i < 500 && !messages(tag).contains(text); i++) {
			Thread.sleep(10);
			Launch.idle();
		}
		assertTrue(text, messages(tag).contains(text));
	}

	/**
	 * A pause and a resume, with the server's answer set; waits for the log line of its handling.
	 */
	private static void respond(String answer, String tag, String text) throws InterruptedException {
		// The answer is set and the log cleared before the lifecycle calls, so the wait matches
		// only lines from this round.
		Launch.answer = answer;
		ShadowLog.clear();
		Launch.controller().pause().stop().restart().resume();
		waitFor(tag, text);
	}

	private static bfgManagerInternal manager() {
		return (bfgManagerInternal) bfgManager.sharedInstance();
	}

	private static void download(Intent intent) {
		// Calls onHandleIntent directly on the test thread, so the download has finished before
		// the caller's next line.
		Robolectric.buildIntentService(bfgDownloadService.class).create().get().onHandleIntent(intent);
	}

	@Test
	public void resumeRequestsStartupSettingsWithAStableDeviceId() throws Exception {
		Launch.start();
		String id = bfgSettings.getString("bfgudid", null);
		// Waits up to five seconds for the first request path; if none arrives, poll returns null
		// and the test fails at startsWith.
		String request = Launch.requests.poll(5, SECONDS);
		assertTrue(request.startsWith("/3/startup.php?package_version=0&udid=" + id + "&"));
		assertTrue(request.contains("&bundle=com.telvator.macbwgoogfull&app_store=amazon&platform=android&"));
		observe(UDID);
		// Even a 404 answer posts the device-id notification that note() logs.
		respond("404 ", TAG, UDID);
		// The udid in the request stays the stored bfgudid across a resume and across a new
		// launch.
		assertTrue(Launch.requests.poll(5, SECONDS).contains("&udid=" + id + "&"));
		Launch.shutdown();
		Launch.start();
		assertTrue(Launch.requests.poll(5, SECONDS).contains("&udid=" + id + "&"));
	}

	@Test
	public void startupResponseSetsTheSettingsItNames() throws Exception {
		Launch.start();
		// Before any answer is set, the launch request fails, shown by "Request failed" in the
		// bfgURLConnection log.
		waitFor("bfgURLConnection", "Request failed");
		observe(UPDATED);
		// Neither a 500 status nor a 200 body that is not a JSON object changes dashboard_active,
		// which stays 0.
		respond("500 {'dashboard_active':1}", "bfgURLConnection", "Request failed");
		assertEquals(0, bfgSettings.getInteger("dashboard_active", -1));
		respond("200 dashboard_active=1", "bfgSettings", "Not a JSON object");
		assertEquals(0, bfgSettings.getInteger("dashboard_active", -1));
		// Neither of those rounds posts the settings-updated notification.
		assertEquals("", messages(TAG));
		// The nested newsletter object's MID is stored as a top-level setting, and its subscribed
		// flag makes getSplashNewsletterSent true.
		respond("200 {'dashboard_active':1,'rating_url':'r7','app_id':'77','newsletter':{'newsletter_subscribed':'yes','MID':'m5'}}", TAG, UPDATED);
		// The values are read back only after a shutdown and a new start, so they must survive the
		// relaunch.
		Launch.shutdown();
		Launch.start();
		assertEquals(1, bfgSettings.getInteger("dashboard_active", 0));
		assertEquals("r7", bfgSettings.getString("rating_url", null));
		assertEquals("77", bfgSettings.getString("app_id", null));
		assertEquals("m5", bfgSettings.getString("MID", null));
		assertTrue(BfgLibWrapper.getSplashNewsletterSent());
	}

	@Test
	public void packagesDownloadOnWifiOnly() throws Exception {
		KanjiEngine engine = Launch.start();
		waitFor("bfgURLConnection", "Request failed");
		observe(UPDATED);
		String url = Launch.server() + "/icons.zip";
		String packages = "200 {'icon_url':'" + url + "','ad_url':'" + Launch.server() + "/ads.zip'}";
		respond(packages, TAG, UPDATED);
		// Without wifi the icon and ad URLs start no service; on wifi they start one service each,
		// icon first, then ad.
		assertNull(shadowOf(engine).getNextStartedService());
		Launch.network(ConnectivityManager.TYPE_WIFI);
		respond(packages, TAG, UPDATED);
		Intent icons = shadowOf(engine).getNextStartedService();
		assertEquals("icon", icons.getStringExtra("component"));
		assertEquals("ad", shadowOf(engine).getNextStartedService().getStringExtra("component"));
		Launch.answer = "200 icon package";
		download(icons);
		// The download writes the response body to the intent's filename and gives the URL status
		// 1; after idling, the entry is gone and the status reads -1.
		assertEquals("icon package", Files.readString(new File(icons.getStringExtra("filename")).toPath()));
		assertEquals(1, manager().getDownloadDb().getDownloadStatus(url));
		Launch.idle();
		assertEquals(-1, manager().getDownloadDb().getDownloadStatus(url));
	}

	@Test
	public void pauseBeforeTheDeviceIdIsPostedDropsIt() throws Exception {
		Launch.start();
		observe(UDID);
		// Resign, resume and resign again before idling: the device-id notification never reaches
		// note(), so nothing is logged under TAG.
		manager().attemptToResignApplication();
		manager().attemptToResumeApplication();
		manager().attemptToResignApplication();
		Launch.idle();
		assertEquals("", messages(TAG));
	}

	@Test
	public void adsFollowTheScreens() throws Exception {
		Launch.start();
		BfgLibWrapper.startAds();
		// Pauses nest by screen class: the first pause hides the ads, the first resume shows
		// nothing, and they show again only after both screens resume; stopAds then hides them and
		// clears adController.
		manager().pauseAds(bfgWebBrowser.class);
		manager().pauseAds(bfgBrandingViewController.class);
		manager().resumeAds(bfgWebBrowser.class);
		assertEquals("ads shown;ads hidden;", messages("bfgAdsController"));
		manager().resumeAds(bfgBrandingViewController.class);
		BfgLibWrapper.stopAds();
		assertNull(manager().adController);
		assertEquals("ads shown;ads hidden;ads shown;ads hidden;", messages("bfgAdsController"));
	}

	@Test
	public void startupSettingsMergeIntoTheStoredOnes() throws Exception {
		Launch.start();
		bfgSettings.set("newsletter_subscribed", "yes");
		// connection() receives the body and connectionDidFinishLoading applies it; the stored
		// "yes" stays although the body says "false", MID and package_version are taken, and
		// dashboard_display_type reads "free".
		manager().connection(null, "{'package_version':'4','newsletter':{'newsletter_subscribed':'false','MID':'m'}}".getBytes("UTF-8"));
		manager().connectionDidFinishLoading(null);
		assertEquals("yes", bfgSettings.getString("newsletter_subscribed", null));
		assertEquals("m", bfgSettings.getString("MID", null));
		assertEquals("free", bfgSettings.getString("dashboard_display_type", null));
		assertEquals("4", bfgSettings.getString("package_version", null));
	}

	@Test
	public void downloadStatusRules() throws Exception {
		File file = new File(Launch.start().getFilesDir(), "icon_part.zip");
		bfgDownloadDb downloadDb = manager().getDownloadDb();
		String part = Launch.server() + "/part.zip";
		String gone = Launch.server() + "/gone.zip";
		Files.writeString(file.toPath(), "ico");
		Intent intent = new Intent().putExtra("url", part).putExtra("filename", file.getPath()).putExtra("resume", "yes");
		// With resume set, a 206 answer appends "ns" to the existing "ico", giving "icons", and
		// records status 1; the 404 below records status 2.
		Launch.answer = "206 ns";
		download(intent);
		assertEquals("icons", Files.readString(file.toPath()));
		assertEquals(1, downloadDb.getDownloadStatus(part));
		Launch.answer = "404 ";
		download(intent.putExtra("url", gone));
		assertEquals(2, downloadDb.getDownloadStatus(gone));
		// An entry set directly with status 0 keeps it after idling, while both finished URLs are
		// cleared to -1 and the status-changed notification is posted.
		downloadDb.setDownload("game.obb", "game", 0);
		observe("BFGDOWNLOAD_NOTIFICATION_STATUS_CHANGED");
		Launch.idle();
		assertEquals(-1, downloadDb.getDownloadStatus(part));
		assertEquals(-1, downloadDb.getDownloadStatus(gone));
		assertEquals(0, downloadDb.getDownloadStatus("game.obb"));
		assertTrue(messages(TAG).contains("BFGDOWNLOAD_NOTIFICATION_STATUS_CHANGED"));
	}
}
