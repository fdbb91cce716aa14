package com.beldavan.samuraivssamurai;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * アクセス解析Googleアナリティクスクラス
 *
 */
public class Analytics {
	
	public static final String ID = "UA-00000000-0";
	private GoogleAnalyticsTracker tracker;

	/**
	 * コンストラクタ
	 * @param tracker
	 * @param context
	 */
	public Analytics(GoogleAnalyticsTracker tracker, Context context){
		this.tracker = tracker;
		// Starting the tracker here means every later call reports under ID, so the object is only
		// usable after construction.
		this.tracker.start(ID, context);
	}
	
	/**
	 * ページビュートラッキング
	 *
	 */
	public void trackPageView(String URI){
		tracker.trackPageView(URI);
		// Dispatching right after each hit sends it at once instead of leaving it queued.
		tracker.dispatch();
	}
	
	/**
	 * イベントトラッキング
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public void trackEvent(String category, String action, String label, int value){
		tracker.trackEvent(category, action, label, value);
		tracker.dispatch();
	}
}
