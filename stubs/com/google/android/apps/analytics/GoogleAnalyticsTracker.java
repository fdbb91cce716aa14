// Stand-in for the analytics tracker library: keeps page views and events queued and, on dispatch,
// hands them to the log and keeps them as dispatched. No network.
package com.google.android.apps.analytics;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";

	private static GoogleAnalyticsTracker sInstance;

	private String accountId;
	private final List<String> queued = new ArrayList<String>();
	private final List<String> dispatched = new ArrayList<String>();

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (sInstance == null) sInstance = new GoogleAnalyticsTracker();
		return sInstance;
	}

	public synchronized void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public synchronized void trackPageView(String page) {
		queued.add("page:" + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		queued.add("event:" + category + "/" + action + "/" + label + "/" + value);
	}

	/**
	 * Hands the queued hits off.
	 * @return whether there were hits to hand off
	 */
	public synchronized boolean dispatch() {
		if (queued.isEmpty()) return false;
		for (String hit : queued) Log.i(TAG, accountId + " " + hit);
		dispatched.addAll(queued);
		queued.clear();
		return true;
	}

	/** The hits handed off so far, oldest first ("page:Title", "event:Title/Click/Title_Start/1"). */
	public synchronized List<String> getDispatched() {
		return new ArrayList<String>(dispatched);
	}
}
