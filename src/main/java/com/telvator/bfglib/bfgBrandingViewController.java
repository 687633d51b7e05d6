/*
 * Builds a black screen with a centred image and ends on a tap or after BRANDING_TIME_MS.
 * Completion posts BFGBRANDING_NOTIFICATION_COMPLETED to the notification center and finishes the
 * activity.
 */
package com.telvator.bfglib;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

/**
 * The branding shown at start (placeholder art: a solid square, assets/branding.png), complete after a short time
 * or on a tap.
 */
public class bfgBrandingViewController extends bfgActivity {

	private static final int BRANDING_TIME_MS = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout screen = new FrameLayout(this);
		screen.setBackgroundColor(Color.BLACK);
		ImageView shape = new ImageView(this);
		try {
			// If the asset cannot be opened, the error is logged and the screen stays blank, still
			// ending by tap or timer.
			shape.setImageBitmap(BitmapFactory.decodeStream(getAssets().open("branding.png")));
		}
		catch (IOException e) {
			Log.e("bfgBranding", "Unable to load branding.png", e);
		}
		// The image is 200 by 200 pixels, centred.
		screen.addView(shape, new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
		screen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				complete();
			}
		});
		setContentView(screen);
		// The Handler is made on the main thread here, so the timer fires there. It is not
		// cancelled; complete()'s isFinishing check covers its late call.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				complete();
			}
		}, BRANDING_TIME_MS);
	}

	/**
	 * Once only: a tap and the timer both end here.
	 */
	public void complete() {
		if (!isFinishing()) {
			NSNotification notification = NSNotification.notificationWithName("BFGBRANDING_NOTIFICATION_COMPLETED", null);
			// A delay of 0 still queues the delivery on the main looper, so observers run after
			// complete() returns. NSNotificationCenter.initialize() must have run first.
			NSNotificationCenter.defaultCenter().postNotification(notification, 0);
			finish();
		}
	}
}
