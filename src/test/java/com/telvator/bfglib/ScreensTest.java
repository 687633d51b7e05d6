/*
 * Robolectric tests that drive the game's promo dashboard, web pages, branding, rating,
 * newsletter, tell-a-friend and URL navigation through BfgLibWrapper and the manager, then check
 * which activities start, which alerts show, which notifications are posted and which engine calls
 * are recorded. Each test begins with start(), which sets the network before Launch.start() and
 * registers this object so that seen() collects notification names in posted. next() idles Launch
 * before it reads the next started activity. open() builds that activity so that click() and
 * page() can search its view tree.
 */
package com.telvator.bfglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nortenex.KanjiEngine.BfgLibWrapper;
import com.nortenex.KanjiEngine.EngineCalls;
import com.nortenex.KanjiEngine.KanjiEngine;
import com.nortenex.KanjiEngine.Launch;
import com.telvator.bfglib.bfgpromodashboard.bfgpromodashboardViewController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The market link the rating tests expect as the data of the store intent; navigateToUrlRules
	 * also passes it to navigateToURL.
	 */
	private static final String STORE = "market://details?id=com.telvator.macbwgoogfull";
	private KanjiEngine engine;
	/**
	 * The text EngineCalls.after returned right after launch; the dashboard test checks that it
	 * lacks the dashboard response.
	 */
	private String receivedAtStart;
	/**
	 * Names of the notifications delivered to seen(), in arrival order; tests compare its toString
	 * form, such as "[A, B]".
	 */
	private final List<String> posted = new ArrayList<String>();

	@After
	public void tearDown() {
		// Runs after every test, so each test's start() or firstRun() begins its own run.
		Launch.shutdown();
	}

	/**
	 * Registered by the name "seen" in start(); appends each delivered notification's name to
	 * posted.
	 */
	public void seen(NSNotification notification) {
		posted.add(notification.getName());
	}

	/**
	 * The game started, observed for the names given.
	 */
	private void start(boolean online, String... names) throws Exception {
		// Offline runs pass -1 in place of a ConnectivityManager type; some tests later call
		// network(TYPE_WIFI) to go online mid-test.
		Launch.network(online ? ConnectivityManager.TYPE_WIFI : -1);
		engine = Launch.start();
		// Observers are added only after Launch.start(), so notifications posted during launch are
		// not collected.
		for (String name : names) {
			NSNotificationCenter.defaultCenter().addObserver(this, "seen", name, null);
		}
		receivedAtStart = EngineCalls.after(engine);
	}

	private static bfgManagerInternal manager() {
		return (bfgManagerInternal) bfgManager.sharedInstance();
	}

	/**
	 * Idles first so that work the game posted can start its activity; returns null when nothing
	 * was started, which tests assert as "no screen opened".
	 */
	private Intent next() {
		Launch.idle();
		return shadowOf(engine).getNextStartedActivity();
	}

	private static Activity open(Intent intent) throws Exception {
		// Loads the intent's component class by name and runs it through setup(), so the returned
		// screen has its views created and resumed.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Depth-first, pre-order list of the view and all its descendants; a view that is not a
	 * ViewGroup yields only itself.
	 */
	private static List<View> views(View view) {
		List<View> all = new ArrayList<View>();
		all.add(view);
		// instanceof is rechecked on every pass of the loop, so a leaf view is never cast to
		// ViewGroup.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.addAll(views(((ViewGroup) view).getChildAt(i)));
		}
		return all;
	}

	/**
	 * Clicks the control showing the key's text; no text on the screen may be blank.
	 */
	private static void click(Activity screen, String key) {
		// Stays null if no TextView shows the key's string; performClick then throws a
		// NullPointerException, which fails the test.
		View control = null;
		for (View view : views(screen.findViewById(android.R.id.content))) {
			if (view instanceof TextView) {
				String text = ((TextView) view).getText().toString();
				// Every TextView on the screen is checked for blank text, not only the one that
				// matches.
				assertFalse(text.trim().isEmpty());
				// On each match control is reassigned, so the last matching view in pre-order is
				// the one clicked.
				control = text.equals(bfgStrings.stringFromKey("bfgpromodashboard/" + key)) ? view : control;
			}
		}
		control.performClick();
		// Idles after the click so that work posted by the click runs before the caller asserts.
		Launch.idle();
	}

	private static AlertDialog alert(String message) {
		// Checks that the most recent dialog Robolectric recorded is showing with exactly this
		// message, a non-empty title and a labelled positive button, and returns it so the caller
		// can press that button.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(message, shadowOf(alert).getMessage().toString());
		assertFalse(shadowOf(alert).getTitle().toString().isEmpty());
		assertFalse(alert.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().isEmpty());
		return alert;
	}

	@Test
	public void moreGamesOpensOnlineAndTheAlertShowsOffline() throws Exception {
		start(false, "BFGPROMODASHBOARD_NOTIFICATION_MOREGAMES_CLOSED");
		BfgLibWrapper.showMoreGames();
		// Offline, showMoreGames starts no activity and shows the no_connection alert instead.
		assertNull(next());
		alert(bfgStrings.stringFromKey("bfgpromodashboard/no_connection"));
		Launch.network(ConnectivityManager.TYPE_WIFI);
		BfgLibWrapper.showMoreGames();
		// Once online, the same call opens a screen; its close control must post MOREGAMES_CLOSED
		// exactly once.
		click(open(next()), "close");
		assertEquals("[BFGPROMODASHBOARD_NOTIFICATION_MOREGAMES_CLOSED]", posted.toString());
		String log = ShadowLog.getLogsForTag("bfgReporting").toString();
		// The bfgReporting log must contain both the shown event and the opened placement.
		assertTrue(log.contains("event moregames_shown") && log.contains("placement=moregames_opened"));
	}

	@Test
	public void webPagesOpenWithTheCountryCode() throws Exception {
		start(true, "BFGPROMODASHBOARD_NOTIFICATION_WEBBROWSER_CLOSED");
		BfgLibWrapper.showSupport();
		Activity screen = open(next());
		assertEquals("http://com.support.example/help/index.html?rn=1873&style=mobile", page(screen));
		click(screen, "close");
		// Close finishes the web screen and posts WEBBROWSER_CLOSED once.
		assertTrue(screen.isFinishing());
		assertEquals("[BFGPROMODASHBOARD_NOTIFICATION_WEBBROWSER_CLOSED]", posted.toString());
	}

	private static String page(Activity screen) {
		// Returns the last URL Robolectric saw loaded by the first WebView in pre-order, or null
		// if the screen has none.
		for (View view : views(screen.findViewById(android.R.id.content))) {
			if (view instanceof WebView) {
				return shadowOf((WebView) view).getLastLoadedUrl();
			}
		}
		return null;
	}

	@Test
	public void dashboardOpensOnTheFirstRunAndReportsBack() throws Exception {
		Intent dashboard = firstRun("{\"dashboard_active\": 1}");
		// The dashboard response must not reach the engine during launch; it comes only from the
		// buttons pressed below.
		assertFalse(receivedAtStart.contains("onBfgSdkMethodResponse(30"));
		// Each button gives a different third argument: main_menu gives 3 and continue gives 1.
		click(open(dashboard), "main_menu");
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(30, 0, 3)"));
		// The same intent is opened a second time so the other button is pressed on a new screen.
		click(open(dashboard), "continue");
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(30, 0, 1)"));
	}

	@Test
	public void dashboardRules() throws Exception {
		// Each firstRun replaces the saved settings before a new run; a paid display type, an
		// inactive dashboard or a run threshold of 1 each keep the first run from opening any
		// screen.
		assertNull(firstRun("{\"dashboard_active\": 1, \"dashboard_display_type\": \"paid\"}"));
		assertNull(firstRun("{\"dashboard_active\": 0}"));
		assertNull(firstRun("{\"dashboard_active\": 1, \"dashboard_show_after_this_many_runs\": 1}"));
		// back within the timeout, then after it
		assertNull(resumed(0));
		// With dashboard_timeout set to 0, an absence of 1100 ms is enough for the resume to open
		// the dashboard controller.
		bfgSettings.set("dashboard_timeout", 0);
		assertEquals(bfgpromodashboardViewController.class.getName(), resumed(1100).getComponent().getClassName());
	}

	/**
	 * A new run of the game with these settings saved; the screen it opens.
	 */
	private Intent firstRun(String settings) throws Exception {
		// Ends the current run first, so the file written next is in place before the new run
		// starts.
		Launch.shutdown();
		// Writes the JSON into the app's files directory as bfg_settings.json; start(true) then
		// runs online with no observers.
		Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "bfg_settings.json").toPath(), settings.getBytes());
		start(true);
		return next();
	}

	/**
	 * The game away this long, then back; the screen it opens.
	 */
	private Intent resumed(long milliseconds) throws Exception {
		// Pauses and stops the launch controller, sleeps in real time rather than looper time,
		// then restarts and resumes it.
		Launch.controller().pause().stop();
		Thread.sleep(milliseconds);
		Launch.controller().restart().resume();
		return next();
	}

	@Test
	public void brandingShowsAndCompletes() throws Exception {
		start(true, "BFGBRANDING_NOTIFICATION_COMPLETED");
		BfgLibWrapper.startBranding();
		Activity screen = open(next());
		// A second startBranding while the screen is up starts nothing.
		BfgLibWrapper.startBranding();
		assertNull(next());
		// stopBranding finishes the open screen without the test pressing anything.
		manager().stopBranding();
		assertTrue(screen.isFinishing());
		Launch.idle();
		BfgLibWrapper.startBranding();
		screen = open(next());
		// Moving the main looper 3 seconds on lets the second screen finish by itself; the stopped
		// run and the timed-out run each post COMPLETED once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(screen.isFinishing());
		assertEquals("[BFGBRANDING_NOTIFICATION_COMPLETED, BFGBRANDING_NOTIFICATION_COMPLETED]", posted.toString());
	}

	@Test
	public void ratingAlertAndDirectRating() throws Exception {
		start(true);
		BfgLibWrapper.ratingShowMenu();
		Launch.idle();
		// Showing the menu alone sends the engine response (40, 0, 1); pressing the positive
		// button then opens STORE and sends (40, 0, 0).
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(40, 0, 1)"));
		alert(bfgStrings.stringFromKey("bfgpromodashboard/rating_message")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(STORE, next().getDataString());
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(40, 0, 0)"));
		// canShowRate is true until a direct rating opens the store, and false afterwards.
		assertTrue(BfgLibWrapper.canShowRate());
		BfgLibWrapper.ratingShowDirect();
		assertEquals(STORE, next().getDataString());
		assertFalse(BfgLibWrapper.canShowRate());
		Launch.network(-1);
		// Offline, ratingShowDirect runs on its own thread, which is joined before the checks; no
		// store opens and the no_connection_store alert shows instead.
		Thread game = new Thread(BfgLibWrapper::ratingShowDirect);
		game.start();
		game.join();
		assertNull(next());
		alert(bfgStrings.stringFromKey("bfgpromodashboard/no_connection_store"));
	}

	@Test
	public void newsletterSignsUpOnlyWithAnAddress() throws Exception {
		start(true, "BFGSPLASH_NOTIFICATION_COMPLETED");
		// The first pass leaves the address blank and the second fills one in;
		// getSplashNewsletterSent must match whether the address was non-empty.
		for (String address : new String[] { "", "player@example.com" }) {
			BfgLibWrapper.showSplashNewsletter();
			AlertDialog dialog = alert(bfgStrings.stringFromKey("bfgpromodashboard/newsletter_message"));
			// Every EditText in the dialog's decor view gets the address.
			for (View view : views(dialog.getWindow().getDecorView())) {
				if (view instanceof EditText) {
					((EditText) view).setText(address);
				}
			}
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Launch.idle();
			assertEquals(address.length() > 0, BfgLibWrapper.getSplashNewsletterSent());
		}
		// Each pass posts BFGSPLASH_NOTIFICATION_COMPLETED, blank address or not, so posted holds
		// two names.
		assertEquals(2, posted.size());
	}

	@Test
	public void tellFriendFillsTheMail() throws Exception {
		start(true);
		BfgLibWrapper.showTellFriend();
		// The started intent carries the mail intent as its EXTRA_INTENT, and the subject and body
		// are read from that.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Play Kanji Game on Android tablet", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I am playing Kanji Game.\nGet it here: http://www.gamestudio.example/games/macbwgoogfull?app=macbw", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The last is the job: a store link no app takes opens the store's page.
	 */
	@Test
	public void navigateToUrlRules() throws Exception {
		String page = "http://www.gamestudio.example/news";
		start(false);
		// Offline, even a valid page is refused.
		assertFalse(manager().navigateToURL(page, false));
		Launch.network(ConnectivityManager.TYPE_WIFI);
		// Online, a null URL and a relative one are both refused.
		assertFalse(manager().navigateToURL(null, false));
		assertFalse(manager().navigateToURL("news", false));
		// With false the page loads in the in-app WebView; with true it goes out as a view intent
		// whose data is the URL.
		assertTrue(manager().navigateToURL(page, false));
		assertEquals(page, page(open(next())));
		assertTrue(manager().navigateToURL(page, true));
		assertEquals(page, next().getDataString());
		// a tagged link that the URL class can't open goes out as it is
		String tagged = "kanji://www.gamestudio.example/news?bfg_nav_tag=BFG_REDIRECT_URL";
		assertTrue(manager().navigateToURL(tagged, false));
		Intent redirected = null;
		// Polls up to 50 times at 100 ms, about five seconds, because the started intent may come
		// later than the call.
		for (int i = 0; i < 50 && redirected == null; i++) {
			Thread.sleep(100);
			redirected = next();
		}
		assertEquals(tagged, redirected.getDataString());
		// checkActivities(true) makes Robolectric refuse intents that no activity resolves, so
		// opening the page externally now returns false and starts nothing.
		shadowOf(engine.getApplication()).checkActivities(true);
		assertFalse(manager().navigateToURL(page, true));
		assertNull(next());
		String storePage = "https://play.google.com/store/apps/details?id=com.telvator.macbwgoogfull";
		// Only the https store page gets a resolving activity; the market STORE link still
		// resolves to nothing, so navigateToURL must open storePage instead.
		shadowOf(engine.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(storePage)),
				ShadowResolveInfo.newResolveInfo("Browser", "org.example.browser", "org.example.browser.Browser"));
		assertTrue(manager().navigateToURL(STORE, false));
		assertEquals(storePage, next().getDataString());
	}
}
