package com.telvator.bfglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * The newsletter sign-up: an e-mail address given is kept in the settings as sent.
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
				if (email.length() > 0) {
					bfgSettings.set("newsletter_email", email);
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
		return bfgSettings.getString("newsletter_email", null) != null;
	}
}
