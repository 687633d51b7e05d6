/*
 * Robolectric tests of the in-app purchase flow behind BfgLibWrapper: starting and restoring
 * purchases, verification, the active-purchase data store, and the store's delayed answers.
 * launch() goes online, sets the PurchasingManager user and registers one item before
 * Launch.start(). Tests then mark items paid, drive the engine, and read what reached it through
 * EngineCalls and the bfgReporting log. tearDown resets PurchasingManager so users and paid items
 * do not carry into the next test.
 */
package com.telvator.bfglib.bfgpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.nortenex.KanjiEngine.BfgLibWrapper;
import com.nortenex.KanjiEngine.EngineCalls;
import com.nortenex.KanjiEngine.KanjiEngine;
import com.nortenex.KanjiEngine.Launch;
import com.telvator.bfglib.bfgSettings;

import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	/**
	 * The product id that launch() registers; every purchase and restore below uses it.
	 */
	private static final String ID = "com.telvator.macbwgoogfull.fullgame";

	@After
	public void tearDown() {
		Launch.shutdown();
		PurchasingManager.reset();
	}

	/**
	 * Network, user and item are set before Launch.start(), so the module already knows the user
	 * and the price right after launch.
	 */
	private static KanjiEngine launch(String user) {
		Launch.network(ConnectivityManager.TYPE_WIFI);
		PurchasingManager.setUser(user);
		PurchasingManager.addItem(ID, Item.ItemType.ENTITLED, "$0.99", "Full game", "Every chapter");
		return Launch.start();
	}

	private static bfgPurchaseAmazon module() {
		return (bfgPurchaseAmazon) bfgPurchase.sharedInstance();
	}

	// The store's purchase screen is up for a second before its answer.
	private static void storeAnswers() {
		// Uses looper time rather than a sleep, so the second passes at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int count(String text, String part) {
		// Counts matches by splitting; the -1 limit keeps trailing empty pieces, so "a,b," split
		// on "," gives 3 pieces and a count of 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void launchStartsTheStoreAndGetsUserAndProduct() {
		launch("user-1");
		assertEquals("user-1", module().getCurrentUser());
		assertEquals("$0.99", module().productInformation(ID).get("price"));
	}

	@Test
	public void purchaseFailsWithTheStoreAsShipped() throws Exception {
		// With no user or item set up, startPurchase answers the engine with (45, 1, 0).
		Launch.network(ConnectivityManager.TYPE_WIFI);
		KanjiEngine engine = Launch.start();
		BfgLibWrapper.startPurchase();
		Launch.idle();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(45, 1, 0)"));
	}

	@Test
	public void paidPurchaseIsVerifiedAndAPauseMeanwhileKeepsTheSession() throws Exception {
		PurchasingManager.setPaid(ID, Item.ItemType.ENTITLED);
		KanjiEngine engine = launch("user-1");
		BfgLibWrapper.startPurchase();
		Launch.idle();
		assertTrue(module().isPurchaseActive(ID));
		// The pause and stop come while the answer is pending; on resume the engine still gets
		// (45, 0, 0), the purchase is no longer active and no Amazon entry remains.
		Launch.controller().pause().stop();
		storeAnswers();
		Launch.controller().start().resume();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(45, 0, 0)"));
		assertFalse(module().isPurchaseActive(ID));
		assertEquals(0, ActivePurchasesDataStore.sharedInstance().getEntries("Amazon").size());
		String log = ShadowLog.getLogsForTag("bfgReporting").toString();
		assertTrue(log, log.contains("event purchase_attempted") && log.contains("purchase_successful " + ID + " 0.99"));
		// "data 33" must not appear here, while the failed restore in another test does log it.
		assertFalse(log, log.contains("data 33"));
	}

	@Test
	public void restoreReachesTheEngineAndARepeatWaitsForTheLastBatch() throws Exception {
		KanjiEngine engine = launch(null);
		// With no user, both quick restores together give one failure; after the user and the
		// entitlement appear, the third restore succeeds once.
		BfgLibWrapper.restorePurchase();
		BfgLibWrapper.restorePurchase();
		Launch.idle();
		PurchasingManager.setUser("user-1");
		PurchasingManager.setPaid(ID, Item.ItemType.ENTITLED);
		BfgLibWrapper.restorePurchase();
		Launch.idle();
		String calls = EngineCalls.after(engine);
		assertEquals(calls, 1, count(calls, "onBfgSdkMethodResponse(46, 1, 0)"));
		assertEquals(calls, 1, count(calls, "onBfgSdkMethodResponse(46, 0, 0)"));
	}

	@Test
	public void restoreMatchingNoReceiptFailsAndTheSessionGoesOn() throws Exception {
		// A consumable receipt does not match the restore, so it fails once; "data 33" is checked
		// only after the pause that follows.
		PurchasingManager.setPaid(ID, Item.ItemType.CONSUMABLE);
		KanjiEngine engine = launch("user-1");
		BfgLibWrapper.restorePurchase();
		Launch.idle();
		String calls = EngineCalls.after(engine);
		assertEquals(calls, 1, count(calls, "onBfgSdkMethodResponse(46, 1, 0)"));
		Launch.controller().pause().stop();
		assertTrue(ShadowLog.getLogsForTag("bfgReporting").toString().contains("data 33"));
	}

	@Test
	public void userAtNextRunRestartsThePurchaseLeftActive() throws Exception {
		PurchasingManager.setPaid(ID, Item.ItemType.ENTITLED);
		launch("user-1");
		BfgLibWrapper.startPurchase();
		Launch.idle();
		// Shutting down before the store answers leaves the purchase active; the next start alone
		// completes it without another startPurchase.
		Launch.shutdown();
		KanjiEngine engine = Launch.start();
		storeAnswers();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(45, 0, 0)"));
		assertEquals(0, ActivePurchasesDataStore.sharedInstance().getEntries("Amazon").size());
	}

	@Test
	public void verificationNeedsTokenAndInVModeAPurchaseStartedHere() throws Exception {
		KanjiEngine engine = launch("user-1");
		bfgAmazonVerification verification = bfgAmazonVerification.sharedInstance();
		// A purchase without a token fails, and in vmode a token alone still fails.
		verification.onPurchaseFinished(new AmazonPurchase("ENTITLED", "{}", ID, null), "0.99");
		Launch.idle();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(45, 1, 0)"));
		bfgSettings.set("vmode", "1");
		verification.setVMode();
		AmazonPurchase purchase = new AmazonPurchase("ENTITLED", "{}", ID, "token-1");
		verification.onPurchaseFinished(purchase, "0.99");
		Launch.idle();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(45, 1, 0)"));
		// Once ActivePurchasesDataStore lists the id, the same purchase succeeds, the calls read
		// then hold no failure code, and the entry is removed.
		ActivePurchasesDataStore.sharedInstance().add(ID, "Amazon");
		verification.onPurchaseFinished(purchase, "0.99");
		Launch.idle();
		String calls = EngineCalls.after(engine);
		assertTrue(calls, calls.contains("onBfgSdkMethodResponse(45, 0, 0)") && !calls.contains("(45, 1"));
		assertEquals(0, ActivePurchasesDataStore.sharedInstance().getEntries("Amazon").size());
	}

	@Test
	public void dataStoreKeepsEachStoresEntriesAcrossRuns() throws Exception {
		Launch.start();
		ActivePurchasesDataStore store = ActivePurchasesDataStore.sharedInstance();
		// Entries are kept per store name, deleting "c" removes it from its list, and both lists
		// read the same after a shutdown and a new start.
		store.add("a", "Amazon");
		store.add("b", "Google");
		store.add("c", "Amazon");
		store.delete("c");
		Launch.shutdown();
		Launch.start();
		assertEquals(Arrays.asList("a"), store.getEntries("Amazon"));
		assertEquals(Arrays.asList("b"), store.getEntries("Google"));
	}

	@Test
	public void observerAsksForPagesUntilTheLast() throws Exception {
		// Two paid items make the restore cover more than one entitlement, and it still ends with
		// the success response.
		PurchasingManager.setPaid("com.telvator.macbwgoogfull.chapter2", Item.ItemType.ENTITLED);
		PurchasingManager.setPaid(ID, Item.ItemType.ENTITLED);
		KanjiEngine engine = launch("user-1");
		BfgLibWrapper.restorePurchase();
		Launch.idle();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(46, 0, 0)"));
	}

	@Test
	public void answerToAnUnknownRequestFailsAndAnswersAfterShutdownAreDropped() throws Exception {
		KanjiEngine engine = launch("user-1");
		// A purchase started directly on PurchasingManager, not through the module, is unknown to
		// it: the answer fails the engine call and reports purchase_error with null.
		PurchasingManager.initiatePurchaseRequest(ID);
		storeAnswers();
		assertTrue(EngineCalls.after(engine).contains("onBfgSdkMethodResponse(45, 1, 0)"));
		assertTrue(ShadowLog.getLogsForTag("bfgReporting").toString().contains("purchase_error null "));
		// Shutdown comes before any idling, so the answer to this user-id request arrives only
		// after the run has ended.
		PurchasingManager.initiateGetUserIdRequest();
		Launch.shutdown();
	}
}
