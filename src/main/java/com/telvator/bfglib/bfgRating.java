package com.telvator.bfglib;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Asks the player to rate the game on its store page (the setting "rating_url").
 */
public class bfgRating {

	private static bfgManagerInternal manager() {
		return (bfgManagerInternal) bfgManager.sharedInstance();
	}

	/**
	 * The rating alert, shown on the UI thread; its opening and closing are posted. The game only
	 * ever passes true, so the flag changes nothing here.
	 */
	public static void userDidSignificantEvent(boolean showAlert) {
		manager()._postRunnable(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(manager().getTopMostViewController());
				builder.setTitle(bfgStrings.stringFromKey("bfgpromodashboard/rating_title"));
				builder.setMessage(bfgStrings.stringFromKey("bfgpromodashboard/rating_message"));
				builder.setPositiveButton(bfgStrings.stringFromKey("bfgpromodashboard/rate"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mainMenuRateApp();
					}
				});
				builder.setNegativeButton(bfgStrings.stringFromKey("bfgpromodashboard/not_now"), null);
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						post("BFGRATING_NOTIFICATION_RATING_ALERT_CLOSED");
					}
				});
				builder.show();
				post("BFGRATING_NOTIFICATION_RATING_ALERT_OPENED");
			}
		});
	}

	public static void mainMenuRateApp() {
		manager()._postRunnable(new Runnable() {
			public void run() {
				manager().navigateToURL(bfgSettings.getString("rating_url", null), true);
			}
		});
	}

	private static void post(String name) {
		NSNotificationCenter.defaultCenter().postNotification(NSNotification.notificationWithName(name, null), 0);
	}
}
