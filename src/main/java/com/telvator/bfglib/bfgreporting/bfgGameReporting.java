/*
 * Turns each game event into a fixed event name, with at most one named parameter, and passes it
 * to bfgReporting's shared instance; custom placements go to bfgPlacements instead. The shared
 * instance is made on first use and holds no state.
 */
package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.bfgPlacements;

import java.util.Hashtable;

/**
 * The game's own events, each reported through bfgReporting.
 */
public class bfgGameReporting {

	private static bfgGameReporting z_sharedInstance = null;

	public static bfgGameReporting sharedInstance() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgGameReporting();
		}
		return z_sharedInstance;
	}

	private void log(String event) {
		// Events without parameters use the one-argument logEvent rather than an empty table.
		bfgReporting.sharedInstance().logEvent(event);
	}

	/**
	 * A Hashtable rejects null, so a null value, as in logLevelStart(null), throws
	 * NullPointerException before anything is reported.
	 */
	private void log(String event, String key, String value) {
		Hashtable<String, String> parameters = new Hashtable<String, String>();
		parameters.put(key, value);
		bfgReporting.sharedInstance().logEvent(event, parameters);
	}

	public void logMainMenuShown() {
		log("main_menu_shown");
	}

	public void logRateMainMenuCanceled() {
		log("rate_main_menu_canceled");
	}

	public void logOptionsShown() {
		log("options_shown");
	}

	public void logPurchaseMainMenuShown() {
		log("purchase_main_menu_shown");
	}

	public void logPurchasePayWallShown(String paywallId) {
		log("purchase_paywall_shown", "paywall_id", paywallId);
	}

	public void logPurchaseMainMenuClosed() {
		log("purchase_main_menu_closed");
	}

	public void logPurchasePayWallClosed() {
		log("purchase_paywall_closed");
	}

	public void logTellAFriendTapped() {
		log("tell_a_friend_tapped");
	}

	public void logIAPButtonTapped(int buttonId) {
		// The id is sent as decimal text, e.g. 7 becomes "7".
		log("iap_button_tapped", "button_id", Integer.toString(buttonId));
	}

	public void logGameCompleted() {
		log("game_completed");
	}

	public void logLevelStart(String levelId) {
		log("level_start", "level_id", levelId);
	}

	public void logLevelFinished(String levelId) {
		log("level_finished", "level_id", levelId);
	}

	public void logMiniGameStart(String minigameId) {
		log("minigame_start", "minigame_id", minigameId);
	}

	public void logMiniGameFinished(String minigameId) {
		log("minigame_finished", "minigame_id", minigameId);
	}

	public void logMiniGameSkipped(String minigameId) {
		log("minigame_skipped", "minigame_id", minigameId);
	}

	public void logAchievementEarned(String achievementId) {
		log("achievement_earned", "achievement_id", achievementId);
	}

	public void logGameHintRequested() {
		log("game_hint_requested");
	}

	/**
	 * Bypasses bfgReporting; the placement id is passed unchanged.
	 */
	public void logCustomPlacement(String placementId) {
		bfgPlacements.sharedInstance().logPlacement(placementId);
	}
}
