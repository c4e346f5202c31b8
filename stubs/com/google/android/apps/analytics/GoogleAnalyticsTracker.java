// Stand-in for Google Analytics for Android v1, which no package registry serves:
// it keeps the calls the app makes and sends nothing anywhere.
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void setDebug(boolean debug) {
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
	}

	public void trackPageView(String page) {
	}

	public boolean dispatch() {
		return false;
	}

	public void stopSession() {
	}
}
