package com.telvator.bfglib.bfgreporting;

import com.telvator.bfglib.bfgSettings;

/**
 * The reporting instance the manager drives: a log session runs from the app's resume to its
 * pause.
 */
public class bfgReportingInternal extends bfgReporting {

	public void beginLogSession() {
		sessionId = bfgSettings.getString("session_id", null);
	}

	public void endLogSession() {
		sessionId = null;
	}
}
