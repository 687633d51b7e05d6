/*
 * Shows a dialog asking for an e-mail address; a non-blank address sets newsletter_subscribed to
 * the string "true" and saves the settings at once, while the address itself is not kept.
 * Whichever way the dialog ends, BFGSPLASH_NOTIFICATION_COMPLETED is posted, so callers learn it
 * is gone from that notification rather than from the buttons.
 */
package com.telvator.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.telvator.bfglib.bfgutils.bfgUtils;

/**
 * The newsletter sign-up: a sign-up with an e-mail address is kept in the settings as the
 * subscription the startup settings also store.
 */
public class bfgSplash {

	public static void displayNewsletter(Activity activity) {
		final EditText address = new EditText(activity);
		address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(bfgStrings.stringFromKey("bfgpromodashboard/newsletter_title"));
		builder.setMessage(bfgStrings.stringFromKey("bfgpromodashboard/newsletter_message"));
		builder.setView(address);
		builder.setPositiveButton(bfgStrings.stringFromKey("bfgpromodashboard/sign_up"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String email = address.getText().toString().trim();
				// Text of spaces only trims to empty, so nothing is saved, though the dialog still
				// closes and the notification is still posted.
				if (email.length() > 0) {
					bfgSettings.set("newsletter_subscribed", "true");
					bfgSettings.write();
				}
			}
		});
		builder.setNegativeButton(bfgStrings.stringFromKey("bfgpromodashboard/not_now"), null);
		// closed either way: signed up, declined or cancelled
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				NSNotification notification = NSNotification.notificationWithName("BFGSPLASH_NOTIFICATION_COMPLETED", null);
				NSNotificationCenter.defaultCenter().postNotification(notification, 0);
			}
		});
		builder.show();
	}

	public static boolean getNewsletterSent() {
		// An absent flag passes null to stringToBoolean with false as its fallback.
		return bfgUtils.stringToBoolean(bfgSettings.getString("newsletter_subscribed", null), false);
	}
}
