package com.telvator.bfglib.bfgreporting;

import android.util.Log;

import java.util.Hashtable;

/**
 * Reports events and data points, each with the session it belongs to, to the Android log (the
 * reporting servers are outside).
 */
public class bfgReporting {

	protected static bfgReporting z_sharedInstance = null;
	protected String sessionId = null;

	public static void initialize() {
		if (z_sharedInstance == null) {
			z_sharedInstance = new bfgReportingInternal();
		}
	}

	public static void destroy() {
		z_sharedInstance = null;
	}

	public static bfgReporting sharedInstance() {
		return z_sharedInstance;
	}

	public void logEvent(String event) {
		logEvent(event, null);
	}

	public void logEvent(String event, Hashtable<String, String> parameters) {
		Log.i("bfgReporting", "session " + sessionId + " event " + event + ((parameters != null) ? " " + parameters : ""));
	}

	public void logData(int id, String value) {
		Log.i("bfgReporting", "session " + sessionId + " data " + id + " " + value);
	}
}
