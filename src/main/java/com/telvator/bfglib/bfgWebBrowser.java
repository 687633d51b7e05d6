package com.telvator.bfglib;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A web page inside the app, under a close control.
 */
public class bfgWebBrowser extends bfgActivity {

	private static String z_startPage = null;

	/**
	 * The page the next browser screen opens on.
	 */
	public static void initWithStartPage(String startPage, ZipLoaderVM zip) {
		z_startPage = startPage;
	}

	public static void destroyBrowser() {
		z_startPage = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout screen = new LinearLayout(this);
		screen.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(this);
		close.setText(bfgStrings.stringFromKey("bfgpromodashboard/close"));
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				((bfgManagerInternal) bfgManager.sharedInstance()).removeWebBrowser();
				finish();
			}
		});
		screen.addView(close);
		WebView web = new WebView(this);
		// links open in this view, not in another browser
		web.setWebViewClient(new WebViewClient());
		screen.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		web.loadUrl(z_startPage);
		setContentView(screen);
	}
}
