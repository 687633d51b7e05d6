package com.telvator.bfglib.bfgutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A GET request run on a background thread; its listener hears on the main looper.
 */
public class bfgURLConnection implements bfgURLConnectionInterface {

	private static final String TAG = "bfgURLConnection";

	private final String url;
	private final bfgURLConnectionListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public bfgURLConnection(String url, bfgURLConnectionListener listener) {
		this.url = url;
		this.listener = listener;
	}

	/**
	 * The listener gets the response code, the body, then connectionDidFinishLoading; or, when
	 * the request fails (an error status included), only the failure message.
	 */
	public void start() {
		new Thread(new Runnable() {
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					final int code = connection.getResponseCode();
					final byte[] body = bfgUtils.readAll(connection.getInputStream());
					handler.post(new Runnable() {
						public void run() {
							listener.connection(bfgURLConnection.this, code);
							listener.connection(bfgURLConnection.this, body);
							listener.connectionDidFinishLoading(bfgURLConnection.this);
						}
					});
				}
				catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							Log.e(TAG, "Request failed: " + e);
							listener.connection(bfgURLConnection.this, e.toString());
						}
					});
				}
				finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}).start();
	}
}
